/*
 * Plain JVM tests, with no Android runner, of the built-in demo catalogue and the channel table.
 * They check the demo home feed's row titles and a sample item, and that the kids channel's number
 * indexes the demo channel list. They also check how ChannelCatalog ranks quality tags found in
 * channel names, and how a channel entry keeps its aliases.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CatalogTest {
    @Test
    public void demoHomeFeedHasItsRows() {
        Feed feed = DemoCatalog.buildHomeFeed();
        List<String> titles = new ArrayList<>();
        for (ListRow row : feed.rows) {
            titles.add(row.title);
        }
        assertEquals(List.of("En direct", "Nouveautés 2026", "Séries", "Action", "Comédie"), titles);
        assertEquals(6, feed.channels.size());
        ChannelInfo info24 = feed.channels.get(0);
        assertEquals("Info 24", info24.title);
        assertEquals(1, info24.number);
        // The new films are copies that take the year 2026 and the genre "Film".
        ChannelInfo newFilm = (ChannelInfo) feed.rows.get(1).items.get(2);
        assertEquals("Point de Rupture", newFilm.title);
        assertEquals("2026", newFilm.year);
        assertEquals("Film", newFilm.genre);
        assertEquals("Nouveauté. Un film que tu lances directement depuis l'accueil, sans passer par aucun dossier.", newFilm.plot);
        // The series row browses by the SERIES type, while the live row has no browse target.
        assertEquals(MediaType.SERIES, feed.rows.get(2).browse.getFirst());
        assertNull(feed.rows.get(0).browse);
    }

    @Test
    public void kidsChannelKeepsItsHomeNumber() {
        ChannelInfo kids = DemoCatalog.buildKidsFeed().channels.get(0);
        assertEquals("Kids", kids.title);
        // Channel numbers start at 1, so number minus one indexes the demo channel list, whose
        // entries are pairs with the title first.
        assertEquals("Kids", ((kotlin.Pair<?, ?>) DemoCatalog.channels.get(kids.number - 1)).getFirst());
    }

    @Test
    public void channelQualityRanks() {
        // The rank comes from the quality tag in the name, regardless of case: "Arte HD" and "arte
        // hd" both give 0. A name with no tag gives 2, and SD gives 5.
        assertEquals(6, ChannelCatalog.rankQuality("TF1 HEVC 4K"));
        assertEquals(4, ChannelCatalog.rankQuality("M6 UHD"));
        assertEquals(1, ChannelCatalog.rankQuality("France 2 FHD"));
        assertEquals(0, ChannelCatalog.rankQuality("Arte HD"));
        assertEquals(0, ChannelCatalog.rankQuality("arte hd"));
        assertEquals(5, ChannelCatalog.rankQuality("W9 SD"));
        assertEquals(2, ChannelCatalog.rankQuality("M6"));
    }

    @Test
    public void channelTableSplitsAliases() {
        // Index 7 holds channel number 8.
        ChannelDefinition lcp = (ChannelDefinition) ChannelCatalog.channels.get(7);
        assertEquals(8, lcp.number);
        assertEquals("LCP", lcp.name);
        // The keys list holds the channel name followed by its alias as separate entries.
        assertEquals(List.of("LCP", "LCPASSEMBLEENATIONALE"), lcp.keys);
        assertEquals("TNT HD", ChannelCatalog.categoryNames.get(0));
    }
}
