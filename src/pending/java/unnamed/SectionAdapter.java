/*
 * Shows one row per title, filling each row from the parallel titles, subtitles and images arrays
 * and collapsing any row that the host player's current commands do not allow. Each bind checks
 * enablement again, so a rebind reflects the player's commands at that moment.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class SectionAdapter extends ItemAdapter {
    public final String[] subtitles;
    public final String[] titles;
    public final Drawable[] images;
    public final ControlsView host;

    public SectionAdapter(ControlsView host, String[] titles, Drawable[] images) {
        this.host = host;
        this.titles = titles;
        // Every subtitle starts as null; images must be at least as long as titles, or bindRow
        // throws ArrayIndexOutOfBoundsException.
        this.subtitles = new String[titles.length];
        this.images = images;
    }

    @Override
    public final int itemCount() {
        return this.titles.length;
    }

    @Override
    public final void bindRow(RowHolder holder, int i) {
        SectionRowHolder viewHolder = (SectionRowHolder) holder;
        boolean isEnabled = this.isItemEnabled(i);
        View view = viewHolder.itemView;
        // Disabled rows stay in the list but get 0 by 0 layout params.
        if (isEnabled) {
            view.setLayoutParams(new RowLayoutParams(-1, -2));
        } else {
            view.setLayoutParams(new RowLayoutParams(0, 0));
        }
        viewHolder.titleView.setText(this.titles[i]);
        TextView textView = viewHolder.subtitleView;
        String subtitle = this.subtitles[i];
        // A null subtitle or image sets that view's visibility to 8; a non-null one only sets the
        // content and leaves visibility as it was.
        if (subtitle == null) {
            textView.setVisibility(8);
        } else {
            textView.setText(subtitle);
        }
        Drawable image = this.images[i];
        ImageView imageView = viewHolder.iconView;
        if (image == null) {
            imageView.setVisibility(8);
        } else {
            imageView.setImageDrawable(image);
        }
    }

    @Override
    public final RowHolder createRow(ViewGroup parent) {
        return new SectionRowHolder(this.host, LayoutInflater.from(this.host.getContext()).inflate(2131296264, parent, false));
    }

    /**
     * With no player, every row is disabled; row 0 needs command 13, row 1 needs both 30 and 29,
     * and any other row is enabled.
     */
    public final boolean isItemEnabled(int i) {
        PlaybackHandle state = this.host.player;
        if (state != null) {
            if (i == 0) {
                return ((PlayerState) state).hasCommand(13);
            }
            if (i != 1 || (((PlayerState) state).hasCommand(30) && ((PlayerState) this.host.player).hasCommand(29))) {
                return true;
            }
        }
        return false;
    }
}
