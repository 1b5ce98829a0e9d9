/*
 * Builds a fixed catalog of TV channels in a static initializer, along with a list of category
 * headings, a regex of quality tags, and a function that ranks a name by its quality markers. The
 * static block turns each (id, display name) pair and its alias string into a ChannelDefinition,
 * splitting the aliases on '|', and publishes the result in channels before the other two fields
 * are set. rankQuality does not read any of that state: it upper-cases its input and tests a fixed
 * sequence of patterns, returning the rank tied to the first one that matches.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.text.Regex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Only static members are declared, so everything is reached through the class itself.
 */
public abstract class ChannelCatalog {
    /**
     * Filled once in the static block. Ids are not contiguous (39 is followed by 44), so a
     * position in this list is not an id.
     */
    public static final ArrayList<ChannelDefinition> channels;
    /**
     * Fourteen category headings in fixed order, all upper-case and without accents, e.g. "CHAINES
     * FRANCAISES".
     */
    public static final List categoryNames;
    /**
     * Matches a whole-word quality tag such as HD, 4K or 50FPS. It is case-sensitive, so input
     * must be upper-cased first, and because \b needs a word/non-word edge, HD is not found inside
     * FHD.
     */
    public static final Regex qualityPattern;

    static {
        // Each entry pairs (id, display name) with a '|'-separated list of name aliases
        Pair[] entries = new Pair[]{
            new Pair(new Pair(1, "TF1"), "TF1"),
            new Pair(new Pair(2, "France 2"), "FRANCE2"),
            new Pair(new Pair(3, "France 3"), "FRANCE3"),
            new Pair(new Pair(4, "Canal+"), "CANALPLUS"),
            new Pair(new Pair(5, "France 5"), "FRANCE5"),
            new Pair(new Pair(6, "M6"), "M6"),
            new Pair(new Pair(7, "Arte"), "ARTE"),
            new Pair(new Pair(8, "LCP"), "LCP|LCPASSEMBLEENATIONALE"),
            new Pair(new Pair(9, "W9"), "W9"),
            new Pair(new Pair(10, "TMC"), "TMC"),
            new Pair(new Pair(11, "TFX"), "TFX"),
            new Pair(new Pair(12, "Gulli"), "GULLI"),
            new Pair(new Pair(13, "BFM TV"), "BFMTV"),
            new Pair(new Pair(14, "CNews"), "CNEWS"),
            new Pair(new Pair(15, "LCI"), "LCI"),
            new Pair(new Pair(16, "franceinfo"), "FRANCEINFO"),
            new Pair(new Pair(17, "CStar"), "CSTAR"),
            new Pair(new Pair(18, "T18"), "T18"),
            new Pair(new Pair(19, "Novo19"), "NOVO19"),
            new Pair(new Pair(20, "TF1 Séries Films"), "TF1SERIESFILMS"),
            new Pair(new Pair(21, "L'Équipe"), "LEQUIPE"),
            new Pair(new Pair(22, "6ter"), "6TER"),
            new Pair(new Pair(23, "RMC Story"), "RMCSTORY"),
            new Pair(new Pair(24, "RMC Découverte"), "RMCDECOUVERTE"),
            new Pair(new Pair(25, "Chérie 25"), "CHERIE25"),
            new Pair(new Pair(26, "France 4"), "FRANCE4"),
            new Pair(new Pair(27, "Réunion La 1ère"), "REUNION1ERE|REUNIONLA1ERE"),
            new Pair(new Pair(28, "Antenne Réunion"), "ANTENNEREUNION"),
            new Pair(new Pair(29, "Télé Kréol"), "TELEKREOL"),
            new Pair(new Pair(30, "Canal+ Box Office"), "CANALPLUSBOXOFFICE"),
            new Pair(new Pair(31, "Canal+ Grand Écran"), "CANALPLUSGRANDECRAN"),
            new Pair(new Pair(32, "Canal+ Cinéma"), "CANALPLUSCINEMA|CANALPLUSCINEMAS"),
            new Pair(new Pair(33, "Ciné+ OCS"), "CINEPLUSOCS|OCS|OCSMAX"),
            new Pair(new Pair(34, "Ciné+ Frisson"), "CINEPLUSFRISSON"),
            new Pair(new Pair(35, "Ciné+ Émotion"), "CINEPLUSEMOTION"),
            new Pair(new Pair(36, "Ciné+ Family"), "CINEPLUSFAMILY"),
            new Pair(new Pair(37, "Ciné+ Festival"), "CINEPLUSFESTIVAL"),
            new Pair(new Pair(38, "Ciné+ Classic"), "CINEPLUSCLASSIC"),
            new Pair(new Pair(39, "Canal+ Séries"), "CANALPLUSSERIES"),
            new Pair(new Pair(44, "Action"), "ACTION"),
            new Pair(new Pair(45, "TCM Cinéma"), "TCMCINEMA"),
            new Pair(new Pair(46, "Paramount Channel"), "PARAMOUNTCHANNEL"),
            new Pair(new Pair(51, "Polar+"), "POLARPLUS"),
            new Pair(new Pair(52, "Série Club"), "SERIECLUB"),
            new Pair(new Pair(53, "Warner TV"), "WARNERTV"),
            new Pair(new Pair(54, "13e Rue"), "13EMERUE|13ERUE"),
            new Pair(new Pair(55, "RTL9"), "RTL9"),
            new Pair(new Pair(56, "AB1"), "AB1"),
            new Pair(new Pair(57, "Novelas TV"), "NOVELASTV|NOVELASPLUS"),
            new Pair(new Pair(58, "Syfy"), "SYFY"),
            new Pair(new Pair(59, "Paris Première"), "PARISPREMIERE"),
            new Pair(new Pair(60, "Canal+ Sport 360"), "CANALPLUSSPORT360"),
            new Pair(new Pair(61, "Canal+ Foot"), "CANALPLUSFOOT"),
            new Pair(new Pair(62, "Canal+ Sport"), "CANALPLUSSPORT"),
            new Pair(new Pair(63, "Infosport+"), "INFOSPORTPLUS"),
            new Pair(new Pair(64, "Canal+ Premier League"), "CANALPLUSPREMIERLEAGUE"),
            new Pair(new Pair(65, "beIN Sports 1"), "BEINSPORTS1|BEINSPORT1"),
            new Pair(new Pair(66, "beIN Sports 2"), "BEINSPORTS2|BEINSPORT2"),
            new Pair(new Pair(67, "beIN Sports 3"), "BEINSPORTS3|BEINSPORT3"),
            new Pair(new Pair(68, "RMC Sport 1"), "RMCSPORT1"),
            new Pair(new Pair(69, "Eurosport 1"), "EUROSPORT1"),
            new Pair(new Pair(70, "Eurosport 2"), "EUROSPORT2"),
            new Pair(new Pair(71, "RMC Sport 2"), "RMCSPORT2"),
            new Pair(new Pair(72, "Golf+"), "GOLFPLUS"),
            new Pair(new Pair(73, "Automoto"), "AUTOMOTO"),
            new Pair(new Pair(75, "Equidia"), "EQUIDIA"),
            new Pair(new Pair(76, "Sport en France"), "SPORTENFRANCE"),
            new Pair(new Pair(78, "beIN Sports Max 4"), "BEINSPORTSMAX4"),
            new Pair(new Pair(79, "beIN Sports Max 5"), "BEINSPORTSMAX5"),
            new Pair(new Pair(80, "Comédie+"), "COMEDIEPLUS"),
            new Pair(new Pair(84, "Téva"), "TEVA"),
            new Pair(new Pair(85, "TV Breizh"), "TVBREIZH"),
            new Pair(new Pair(86, "TLC"), "TLC"),
            new Pair(new Pair(97, "RMC Life"), "RMCLIFE"),
            new Pair(new Pair(98, "TV5 Monde"), "TV5MONDE|TV5MONDEFR|TV5MONDEFRANCE"),
            new Pair(new Pair(110, "Canal+ Docs"), "CANALPLUSDOCS"),
            new Pair(new Pair(111, "Planète+"), "PLANETEPLUS"),
            new Pair(new Pair(112, "Planète+ Crime"), "PLANETEPLUSCRIME"),
            new Pair(new Pair(113, "Planète+ Aventure"), "PLANETEPLUSAVENTURE"),
            new Pair(new Pair(114, "Museum TV"), "MUSEUMTV|MUSEUMTVFAST"),
            new Pair(new Pair(115, "National Geographic"), "NATIONALGEOGRAPHIC|NATIONALGEOGRAPHICCHANNEL|NATGEO|NATIONALGEO"),
            new Pair(new Pair(116, "Nat Geo Wild"), "NATIONALGEOGRAPHICWILD|NATGEOWILD|NATIONALGEOWILD"),
            new Pair(new Pair(117, "France TV Docs"), "FRANCETVDOCS"),
            new Pair(new Pair(118, "Toute l'Histoire"), "TOUTELHISTOIRE"),
            new Pair(new Pair(119, "Discovery Channel"), "DISCOVERYCHANNEL|DISCOVERY"),
            new Pair(new Pair(120, "Discovery Investigation"), "DISCOVERYINVESTIGATION|INVESTIGATIONDISCOVERY"),
            new Pair(new Pair(121, "Histoire TV"), "HISTOIRETV|HISTOIRE"),
            new Pair(new Pair(122, "Seasons"), "SEASONS"),
            new Pair(new Pair(123, "Chasse et Pêche"), "CHASSEETPECHE"),
            new Pair(new Pair(124, "Animaux"), "ANIMAUX"),
            new Pair(new Pair(125, "Trek"), "TREK"),
            new Pair(new Pair(126, "Ushuaïa TV"), "USHUAIATV"),
            new Pair(new Pair(127, "Science & Vie TV"), "SCIENCEETVIETV|SCIENCEVIETV"),
            new Pair(new Pair(130, "Canal+ Kids"), "CANALPLUSKIDS"),
            new Pair(new Pair(131, "Piwi+"), "PIWIPLUS"),
            new Pair(new Pair(133, "Nickelodeon Junior"), "NICKELODEONJUNIOR|NICKELODEONJR"),
            new Pair(new Pair(134, "Tiji"), "TIJI"),
            new Pair(new Pair(135, "Cartoonito"), "CARTOONITO"),
            new Pair(new Pair(136, "Boomerang"), "BOOMERANG"),
            new Pair(new Pair(137, "Télétoon+"), "TELETOONPLUS"),
            new Pair(new Pair(141, "Cartoon Network"), "CARTOONNETWORK"),
            new Pair(new Pair(142, "Nickelodeon"), "NICKELODEON"),
            new Pair(new Pair(144, "Canal J"), "CANALJ"),
            new Pair(new Pair(145, "Ludikids"), "LUDIKIDS"),
            new Pair(new Pair(146, "Disney Channel"), "DISNEYCHANNEL"),
            new Pair(new Pair(147, "Disney Junior"), "DISNEYJUNIOR"),
            new Pair(new Pair(152, "MTV"), "MTV"),
            new Pair(new Pair(154, "Comedy Central"), "COMEDYCENTRAL"),
            new Pair(new Pair(156, "Mangas"), "MANGAS"),
            new Pair(new Pair(158, "Game One"), "GAMEONE"),
            new Pair(new Pair(160, "La Chaîne Météo"), "LACHAINEMETEO"),
            new Pair(new Pair(164, "France 24"), "FRANCE24"),
            new Pair(new Pair(169, "Euronews"), "EURONEWS"),
            new Pair(new Pair(171, "CNN"), "CNN|CNNINTERNATIONAL"),
            new Pair(new Pair(172, "BFM Business"), "BFMBUSINESS"),
            new Pair(new Pair(175, "i24 News"), "I24NEWS|I24NEWSFRENCH"),
            new Pair(new Pair(176, "KTO"), "KTO"),
            new Pair(new Pair(181, "M6 Music"), "M6MUSIC"),
            new Pair(new Pair(183, "NRJ Hits"), "NRJHITS"),
            new Pair(new Pair(184, "Trace Urban"), "TRACEURBAN"),
            new Pair(new Pair(185, "Trace Vanilla"), "TRACEVANILLA"),
            new Pair(new Pair(186, "RFM TV"), "RFMTV"),
            new Pair(new Pair(188, "Melody"), "MELODY"),
            new Pair(new Pair(200, "Mezzo"), "MEZZO"),
            new Pair(new Pair(201, "Mezzo Live"), "MEZZOLIVE"),
            new Pair(new Pair(210, "Mayotte La 1ère"), "MAYOTTE1ERE|MAYOTTELA1ERE"),
            new Pair(new Pair(211, "Kanal Austral"), "KANALAUSTRALTV|KANALAUSTRAL")
        };
        // The entries are walked through the Iterable returned for the array. The capacity
        // computed on the next line only presizes the backing array; the list's size still comes
        // from the adds in the loop.
        Iterable iterable = ListFactory.of(entries);
        ArrayList list = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(iterable, 10));
        for (Pair entry : (Iterable<Pair>) iterable) {
            // Each element is a Pair whose first half is itself a Pair of Integer id and String
            // name; these casts throw ClassCastException if an entry is built with other types.
            Pair idAndName = (Pair) entry.getFirst();
            String aliases = (String) entry.getSecond();
            // Splitting on the literal '|' (no regex, case-sensitive, limit 0 meaning no limit)
            // gives the alias list: "LCP|LCPASSEMBLEENATIONALE" becomes ["LCP",
            // "LCPASSEMBLEENATIONALE"], and "TF1", which has no separator, becomes the one-item
            // list ["TF1"].
            list.add(new ChannelDefinition((Integer) idAndName.getFirst(), (String) idAndName.getSecond(), StringsKt.split(aliases, new String[]{"|"}, false, 0)));
        }
        // Set once, after the loop, so the field receives the complete list.
        channels = list;
        categoryNames = ListFactory.of(new String[]{"TNT HD", "CHAINES FRANCAISES", "REUNION", "CINEMA", "JEUNESSE", "DECOUVERTE", "INFOS",
                "SPORT", "BEIN SPORT", "CANAL+ SPORT", "RMC SPORT", "RMC CHANNEL", "MUSIQUE", "TNT SD"});
        qualityPattern = new Regex("\\b(UHD|FHD|FULL HD|HD|SD|4K|HEVC|HDR|RAW|BACKUP|VIP|H265|50FPS)\\b");
    }

    /**
     * Returns a fixed rank for the first quality marker found, checked in this order: HEVC/H265
     * gives 6, UHD/4K gives 4, FHD/FULL HD gives 1, HD gives 0, no marker gives 2, and SD gives 5.
     * For example, "TF1 FHD HEVC" gives 6 because HEVC is tested first, "France 2 HD" gives 0, and
     * both "M6" and an empty string give 2. A null argument throws NullPointerException at
     * toUpperCase.
     */
    public static int rankQuality(String str) {
        // Locale.ROOT keeps upper-casing independent of the device locale, so an 'i' still becomes
        // 'I' under a Turkish locale and the ASCII patterns keep matching.
        Locale locale = Locale.ROOT;
        String upperCase = str.toUpperCase(locale);
        upperCase.getClass();
        // Alternation binds loosest, so this reads as \bHEVC or H265\b: the boundary is checked
        // only before HEVC and only after H265.
        Pattern compile = Pattern.compile("\\bHEVC|H265\\b");
        compile.getClass();
        if (compile.matcher(upperCase).find()) {
            return 6;
        }
        // Also accepts the superscript-letter form ᵁᴴᴰ, which needs no word boundary. upperCase2
        // holds the same upper-cased text as upperCase.
        Pattern compile2 = Pattern.compile("\\b(UHD|4K)\\b|ᵁᴴᴰ");
        compile2.getClass();
        String upperCase2 = str.toUpperCase(locale);
        upperCase2.getClass();
        if (compile2.matcher(upperCase2).find()) {
            return 4;
        }
        // Tested before plain HD, so "FULL HD" ranks 1 even though its HD part would also match
        // the HD pattern below.
        Pattern compile3 = Pattern.compile("\\b(FHD|FULL HD)\\b");
        compile3.getClass();
        if (compile3.matcher(upperCase).find()) {
            return 1;
        }
        // Checked on the original, not upper-cased, text: any name containing the superscript ˢᴰ
        // skips both remaining tests and ranks 5 even if it also carries HD, e.g. "TF1 ᴴᴰ ˢᴰ"
        // gives 5.
        if (!StringsKt.contains(str, "ˢᴰ", false)) {
            // A bare HD or the superscript ᴴᴰ ranks 0. Names with UHD or FHD never get here,
            // because they returned above.
            Pattern compile4 = Pattern.compile("\\bHD\\b|ᴴᴰ");
            compile4.getClass();
            if (compile4.matcher(upperCase).find()) {
                return 0;
            }
            // Reached only when no higher marker was found: a name without a standalone SD falls
            // through to 2, while one with SD drops to the final return.
            Pattern compile5 = Pattern.compile("\\bSD\\b");
            compile5.getClass();
            if (!compile5.matcher(upperCase).find()) {
                return 2;
            }
        }
        // Reached both for a standalone SD and for any name containing ˢᴰ.
        return 5;
    }
}
