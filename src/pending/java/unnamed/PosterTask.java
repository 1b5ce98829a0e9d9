/*
 * Deferred action that, when invoked, adds one ListRow for url in the POSTER section, built with
 * Empty2.INSTANCE and null, to components under channelInfo, and then returns Unit.
 */
package unnamed;

public final class PosterTask implements Lambda {
    public final AppComponents components;
    public final ChannelInfo channelInfo;
    public final String url;

    public PosterTask(AppComponents appComponents, ChannelInfo channelInfo, String url) {
        this.components = appComponents;
        this.channelInfo = channelInfo;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        ListRow listRow = new ListRow(this.url, HomeSection.POSTER, Empty2.INSTANCE, null);
        this.components.addRow(this.channelInfo, listRow);
        return Unit.INSTANCE;
    }
}
