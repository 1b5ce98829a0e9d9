/*
 * Builds hard-coded catalogue data into Feed objects for a home screen and a kids screen. The
 * channel table (a name plus two schedule lines) and the show table (title, genre, synopsis)
 * become ChannelInfo entries. Movie rows come from makeMovieItems, which takes stream URLs from
 * sampleUrls. The static block fills sampleUrls during class initialisation, so the URLs are ready
 * before either builder can run, and each builder returns a channel list plus an ordered list of
 * ListRow sections.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Triple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static demo content used to build the home feed and the kids feed.
 */
public abstract class DemoCatalog {
    /**
     * Each entry pairs a channel name with its evening schedule as "time · title" strings, but
     * buildHomeFeed reads only the name. List order sets the channel numbers, so Kids must stay
     * fifth for the copy built in buildKidsFeed to match.
     */
    public static final List channels = ListFactory.of(new Pair[]{
                    new Pair("Info 24", ListFactory.of(new String[]{"20:00 · Le journal du soir",
                                                   "21:00 · Le débat"})), new Pair(
                    "Sport 1", ListFactory.of(new String[]{"20:30 · Avant-match",
                                          "21:00 · Le match"})), new Pair(
                    "Ciné+", ListFactory.of(new String[]{"20:50 · Le Dernier Train",
                                          "22:45 · Nuit blanche"})),
                    new Pair("Docu", ListFactory.of(new String[]{"20:40 · Les océans vus du ciel",
                                                     "21:30 · Volcans"})), new Pair(
                    "Kids", ListFactory.of(new String[]{"20:00 · Les aventures de Pip",
                                          "21:00 · Dodo time"
                                 })),
                    new Pair("Musique", ListFactory.of(new String[]{"20:00 · Top 50 de la semaine", "22:00 · Live session"}))});

    /**
     * Each Triple holds title, genre and synopsis, and buildHomeFeed passes them to ChannelInfo in
     * the order title, synopsis, genre.
     */
    public static final List shows = ListFactory.of(new Triple[]{
            new Triple("Les Veilleurs", "Thriller",
                    "Dans une ville où personne ne dort plus, une équipe de nuit enquête sur des disparitions que la police préfère ignorer."),
            new Triple("Côte Sauvage", "Drame",
                    "Une famille de pêcheurs bretons voit son quotidien bouleversé par l'arrivée d'un promoteur aux méthodes douteuses."),
            new Triple("Orbite", "Science-fiction",
                    "Six astronautes coincés sur une station en panne doivent choisir qui rentrera sur Terre."),
            new Triple("Brigade Sud", "Policier",
                    "À Marseille, une brigade de choc tente de démanteler un réseau qui a des appuis jusque dans la police.")});

    /**
     * Four full sample video URLs, assigned once by the static block; makeMovieItems cycles
     * through them by item index.
     */
    public static final ArrayList sampleUrls;

    public static Feed buildHomeFeed() {
        ArrayList liveChannels = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(channels, 10));
        int index = 0;
        for (Object item : channels) {
            String name = (String) ((Pair) item).getFirst();
            // All channels share one test HLS stream, so only the id and channel number differ.
            // The number is index + 1: Info 24 is 1 and Kids is 5.
            liveChannels.add(new ChannelInfo(CacheFileNames.concatInt("ch", index), MediaType.LIVE, name, null, null,
                    null, null, null, null,
                    "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8",
                    (index + 1), 0L, null, 0.0f, null, null, 0, null, 260600));
            index++;
        }

        ArrayList showItems = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(shows, 10));
        index = 0;
        for (Object item : shows) {
            Triple channel = (Triple) item;
            // Shows get the fixed year "2026" and a long value that counts down from 2000 for the
            // first show to 1997 for the fourth.
            showItems.add(new ChannelInfo(CacheFileNames.concatInt("s", index),
                    MediaType.SERIES, (String) channel.getFirst(), null, null, (String) channel
                    .getThird(), "2026", (String) channel.getSecond(), null, null, 0,
                    2000L - index, null, 0.0f, null, null, 0, null, 259864));
            index++;
        }

        // Nine titles with base year 2026, so makeMovieItems staggers their years. Each one is
        // then copied with "2026" and "Film" passed to ChannelInfo.copy.
        ArrayList movieItems = makeMovieItems("Nouveauté", ListFactory.of(new String[]{"Point de Rupture", "Les Ombres du Nord",
                "Mirage", "Le Pacte", "Fréquence",
                "Haute Mer", "Neuf Vies", "L'Héritière", "Signal"}), 2026);
        ArrayList newMovies = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(movieItems, 10));
        int size = movieItems.size();
        for (int i = 0; i < size; i++) {
            newMovies.add(ChannelInfo.copy((ChannelInfo) movieItems.get(i), null, null, null, null, "2026", "Film",
                    null, 0, null, null, 261951));
        }

        // Row order here is the on-screen order. "Nouveautés 2026" joins the first two shows with
        // the nine copied movies, giving 11 items. The live and new-release rows pass null as the
        // last argument, while the genre rows pass a media type and label pair.
        return new Feed(liveChannels, ListFactory.of(new ListRow[]{
                new ListRow("En direct", HomeSection.LIVE, liveChannels, null),
                        new ListRow("Nouveautés 2026", HomeSection.POSTER,
                                CollectionsKt.plus(CollectionsKt.take(showItems, 2), newMovies), null),
                new ListRow("Séries", HomeSection.POSTER,
                        showItems, new Pair(MediaType.SERIES,
                        "Séries")),
                new ListRow("Action", HomeSection.POSTER,
                        makeMovieItems("Action", ListFactory.of(new String[]{"Impact",
                                                "Vitesse Max", "Zone Rouge", "Le Convoi",
                                                "Dernier Recours", "Fer et Feu",
                                                "Chasse Gardée"}), 2025), new Pair(
                        MediaType.MOVIE, "Action")),
                new ListRow("Comédie",
                        HomeSection.POSTER,
                        makeMovieItems("Comédie",
                                ListFactory.of(new String[]{"Mariage Express", "Les Voisins",
                                        "Coloc'", "Vacances Forcées", "Le Grand Saut",
                                        "Bon Plan"}), 2025), new Pair(
                        MediaType.MOVIE, "Comédie"))}));
    }

    /**
     * Kids feed: the kids live channel and a row of animated movies.
     */
    public static Feed buildKidsFeed() {
        // Built directly rather than taken from channels, with the number 5 it has in the home
        // feed, so that the demo guide finds its schedule.
        ChannelInfo kidsChannel = new ChannelInfo("ch4", MediaType.LIVE, "Kids"
                , null, null, null, null, null, null,
                "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8", 5, 0L, null, 0.0f,
                null, null, 0, null, 260600);

        // Five animated titles based on 2026, so their years run 2026, 2025, 2024, 2026, 2025.
        ArrayList movieItems = makeMovieItems("Animation",
                ListFactory.of(new String[]{"Le Petit Renard", "Pip et ses amis",
                        "La Forêt magique", "Cap sur la Lune", "Les Lutins"
                }), 2026);
        // The same channel object appears in the feed's channel list and, through a second
        // single-element list, in the live row.
        List kidsChannels = ListFactory.single(kidsChannel);
        return new Feed(kidsChannels, ListFactory.of(new ListRow[]{
                new ListRow("Chaînes jeunesse", HomeSection.LIVE, ListFactory.single(kidsChannel), null), new ListRow(
                        "Dessins animés",
                        HomeSection.POSTER, movieItems,
                        new Pair(MediaType.MOVIE,
                        "Dessins animés"))}));
    }

    /**
     * Builds one MOVIE entry per title, in title order, and an empty list gives an empty result.
     * The id is the category, a dash and the index, e.g. "Action-2". The year is baseYear minus
     * index mod 3, so with base 2025 the years cycle 2025, 2024, 2023. The URL cycles through
     * sampleUrls: index 5 takes 5 % 4 = 1, the second URL. The long value counts down from 1000,
     * and the plot is the category followed by a fixed sentence.
     */
    public static ArrayList makeMovieItems(String category, List titles, int baseYear) {
        ArrayList items = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(titles, 10));
        Iterator iterator = titles.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            String title = (String) iterator.next();
            String plot = category.concat(". Un film que tu lances directement depuis l'accueil, sans passer par aucun dossier.");
            String url = (String) sampleUrls.get(index % sampleUrls.size());
            items.add(new ChannelInfo(category + '-' + index, MediaType.MOVIE,
                    title, null, null, plot, String.valueOf(
                    (baseYear - (index % 3))), category, null, url, 0, 1000L - index, null, 0.0f,
                    null, null, 0, null, 259352));
            index++;
        }
        return items;
    }

    static {
        // Runs once when the class is initialised, appending each file name to the shared sample
        // bucket path.
        Iterable files = ListFactory.of(new String[]{"BigBuckBunny.mp4",
                "ElephantsDream.mp4", "Sintel.mp4", "TearsOfSteel.mp4"});
        ArrayList urls = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(files, 10));
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            String file = (String) iterator.next();
            urls.add("https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/" + file);
        }
        sampleUrls = urls;
    }
}
