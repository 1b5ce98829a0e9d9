package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static catalogue of known channels, category labels and the quality tags that can appear in
 * channel names. All of it is built once when the class is first loaded.
 */
public abstract class ChannelCatalog {
    /**
     * Holds one ChannelDefinition per entry, in the same order as the entries array.
     */
    public static final ArrayList channels;
    public static final List categoryNames;
    public static final CompiledRegex qualityPattern;

    static {
        // Each entry pairs (id, display name) with a '|'-separated list of name aliases
        ValuePair[] entries = new ValuePair[]{
            new ValuePair(new ValuePair(1, "TF1"), "TF1"),
            new ValuePair(new ValuePair(2, "France 2"), "FRANCE2"),
            new ValuePair(new ValuePair(3, "France 3"), "FRANCE3"),
            new ValuePair(new ValuePair(4, "Canal+"), "CANALPLUS"),
            new ValuePair(new ValuePair(5, "France 5"), "FRANCE5"),
            new ValuePair(new ValuePair(6, "M6"), "M6"),
            new ValuePair(new ValuePair(7, "Arte"), "ARTE"),
            new ValuePair(new ValuePair(8, "LCP"), "LCP|LCPASSEMBLEENATIONALE"),
            new ValuePair(new ValuePair(9, "W9"), "W9"),
            new ValuePair(new ValuePair(10, "TMC"), "TMC"),
            new ValuePair(new ValuePair(11, "TFX"), "TFX"),
            new ValuePair(new ValuePair(12, "Gulli"), "GULLI"),
            new ValuePair(new ValuePair(13, "BFM TV"), "BFMTV"),
            new ValuePair(new ValuePair(14, "CNews"), "CNEWS"),
            new ValuePair(new ValuePair(15, "LCI"), "LCI"),
            new ValuePair(new ValuePair(16, "franceinfo"), "FRANCEINFO"),
            new ValuePair(new ValuePair(17, "CStar"), "CSTAR"),
            new ValuePair(new ValuePair(18, "T18"), "T18"),
            new ValuePair(new ValuePair(19, "Novo19"), "NOVO19"),
            new ValuePair(new ValuePair(20, "TF1 Séries Films"), "TF1SERIESFILMS"),
            new ValuePair(new ValuePair(21, "L'Équipe"), "LEQUIPE"),
            new ValuePair(new ValuePair(22, "6ter"), "6TER"),
            new ValuePair(new ValuePair(23, "RMC Story"), "RMCSTORY"),
            new ValuePair(new ValuePair(24, "RMC Découverte"), "RMCDECOUVERTE"),
            new ValuePair(new ValuePair(25, "Chérie 25"), "CHERIE25"),
            new ValuePair(new ValuePair(26, "France 4"), "FRANCE4"),
            new ValuePair(new ValuePair(27, "Réunion La 1ère"), "REUNION1ERE|REUNIONLA1ERE"),
            new ValuePair(new ValuePair(28, "Antenne Réunion"), "ANTENNEREUNION"),
            new ValuePair(new ValuePair(29, "Télé Kréol"), "TELEKREOL"),
            new ValuePair(new ValuePair(30, "Canal+ Box Office"), "CANALPLUSBOXOFFICE"),
            new ValuePair(new ValuePair(31, "Canal+ Grand Écran"), "CANALPLUSGRANDECRAN"),
            new ValuePair(new ValuePair(32, "Canal+ Cinéma"), "CANALPLUSCINEMA|CANALPLUSCINEMAS"),
            new ValuePair(new ValuePair(33, "Ciné+ OCS"), "CINEPLUSOCS|OCS|OCSMAX"),
            new ValuePair(new ValuePair(34, "Ciné+ Frisson"), "CINEPLUSFRISSON"),
            new ValuePair(new ValuePair(35, "Ciné+ Émotion"), "CINEPLUSEMOTION"),
            new ValuePair(new ValuePair(36, "Ciné+ Family"), "CINEPLUSFAMILY"),
            new ValuePair(new ValuePair(37, "Ciné+ Festival"), "CINEPLUSFESTIVAL"),
            new ValuePair(new ValuePair(38, "Ciné+ Classic"), "CINEPLUSCLASSIC"),
            new ValuePair(new ValuePair(39, "Canal+ Séries"), "CANALPLUSSERIES"),
            new ValuePair(new ValuePair(44, "Action"), "ACTION"),
            new ValuePair(new ValuePair(45, "TCM Cinéma"), "TCMCINEMA"),
            new ValuePair(new ValuePair(46, "Paramount Channel"), "PARAMOUNTCHANNEL"),
            new ValuePair(new ValuePair(51, "Polar+"), "POLARPLUS"),
            new ValuePair(new ValuePair(52, "Série Club"), "SERIECLUB"),
            new ValuePair(new ValuePair(53, "Warner TV"), "WARNERTV"),
            new ValuePair(new ValuePair(54, "13e Rue"), "13EMERUE|13ERUE"),
            new ValuePair(new ValuePair(55, "RTL9"), "RTL9"),
            new ValuePair(new ValuePair(56, "AB1"), "AB1"),
            new ValuePair(new ValuePair(57, "Novelas TV"), "NOVELASTV|NOVELASPLUS"),
            new ValuePair(new ValuePair(58, "Syfy"), "SYFY"),
            new ValuePair(new ValuePair(59, "Paris Première"), "PARISPREMIERE"),
            new ValuePair(new ValuePair(60, "Canal+ Sport 360"), "CANALPLUSSPORT360"),
            new ValuePair(new ValuePair(61, "Canal+ Foot"), "CANALPLUSFOOT"),
            new ValuePair(new ValuePair(62, "Canal+ Sport"), "CANALPLUSSPORT"),
            new ValuePair(new ValuePair(63, "Infosport+"), "INFOSPORTPLUS"),
            new ValuePair(new ValuePair(64, "Canal+ Premier League"), "CANALPLUSPREMIERLEAGUE"),
            new ValuePair(new ValuePair(65, "beIN Sports 1"), "BEINSPORTS1|BEINSPORT1"),
            new ValuePair(new ValuePair(66, "beIN Sports 2"), "BEINSPORTS2|BEINSPORT2"),
            new ValuePair(new ValuePair(67, "beIN Sports 3"), "BEINSPORTS3|BEINSPORT3"),
            new ValuePair(new ValuePair(68, "RMC Sport 1"), "RMCSPORT1"),
            new ValuePair(new ValuePair(69, "Eurosport 1"), "EUROSPORT1"),
            new ValuePair(new ValuePair(70, "Eurosport 2"), "EUROSPORT2"),
            new ValuePair(new ValuePair(71, "RMC Sport 2"), "RMCSPORT2"),
            new ValuePair(new ValuePair(72, "Golf+"), "GOLFPLUS"),
            new ValuePair(new ValuePair(73, "Automoto"), "AUTOMOTO"),
            new ValuePair(new ValuePair(75, "Equidia"), "EQUIDIA"),
            new ValuePair(new ValuePair(76, "Sport en France"), "SPORTENFRANCE"),
            new ValuePair(new ValuePair(78, "beIN Sports Max 4"), "BEINSPORTSMAX4"),
            new ValuePair(new ValuePair(79, "beIN Sports Max 5"), "BEINSPORTSMAX5"),
            new ValuePair(new ValuePair(80, "Comédie+"), "COMEDIEPLUS"),
            new ValuePair(new ValuePair(84, "Téva"), "TEVA"),
            new ValuePair(new ValuePair(85, "TV Breizh"), "TVBREIZH"),
            new ValuePair(new ValuePair(86, "TLC"), "TLC"),
            new ValuePair(new ValuePair(97, "RMC Life"), "RMCLIFE"),
            new ValuePair(new ValuePair(98, "TV5 Monde"), "TV5MONDE|TV5MONDEFR|TV5MONDEFRANCE"),
            new ValuePair(new ValuePair(110, "Canal+ Docs"), "CANALPLUSDOCS"),
            new ValuePair(new ValuePair(111, "Planète+"), "PLANETEPLUS"),
            new ValuePair(new ValuePair(112, "Planète+ Crime"), "PLANETEPLUSCRIME"),
            new ValuePair(new ValuePair(113, "Planète+ Aventure"), "PLANETEPLUSAVENTURE"),
            new ValuePair(new ValuePair(114, "Museum TV"), "MUSEUMTV|MUSEUMTVFAST"),
            new ValuePair(new ValuePair(115, "National Geographic"), "NATIONALGEOGRAPHIC|NATIONALGEOGRAPHICCHANNEL|NATGEO|NATIONALGEO"),
            new ValuePair(new ValuePair(116, "Nat Geo Wild"), "NATIONALGEOGRAPHICWILD|NATGEOWILD|NATIONALGEOWILD"),
            new ValuePair(new ValuePair(117, "France TV Docs"), "FRANCETVDOCS"),
            new ValuePair(new ValuePair(118, "Toute l'Histoire"), "TOUTELHISTOIRE"),
            new ValuePair(new ValuePair(119, "Discovery Channel"), "DISCOVERYCHANNEL|DISCOVERY"),
            new ValuePair(new ValuePair(120, "Discovery Investigation"), "DISCOVERYINVESTIGATION|INVESTIGATIONDISCOVERY"),
            new ValuePair(new ValuePair(121, "Histoire TV"), "HISTOIRETV|HISTOIRE"),
            new ValuePair(new ValuePair(122, "Seasons"), "SEASONS"),
            new ValuePair(new ValuePair(123, "Chasse et Pêche"), "CHASSEETPECHE"),
            new ValuePair(new ValuePair(124, "Animaux"), "ANIMAUX"),
            new ValuePair(new ValuePair(125, "Trek"), "TREK"),
            new ValuePair(new ValuePair(126, "Ushuaïa TV"), "USHUAIATV"),
            new ValuePair(new ValuePair(127, "Science & Vie TV"), "SCIENCEETVIETV|SCIENCEVIETV"),
            new ValuePair(new ValuePair(130, "Canal+ Kids"), "CANALPLUSKIDS"),
            new ValuePair(new ValuePair(131, "Piwi+"), "PIWIPLUS"),
            new ValuePair(new ValuePair(133, "Nickelodeon Junior"), "NICKELODEONJUNIOR|NICKELODEONJR"),
            new ValuePair(new ValuePair(134, "Tiji"), "TIJI"),
            new ValuePair(new ValuePair(135, "Cartoonito"), "CARTOONITO"),
            new ValuePair(new ValuePair(136, "Boomerang"), "BOOMERANG"),
            new ValuePair(new ValuePair(137, "Télétoon+"), "TELETOONPLUS"),
            new ValuePair(new ValuePair(141, "Cartoon Network"), "CARTOONNETWORK"),
            new ValuePair(new ValuePair(142, "Nickelodeon"), "NICKELODEON"),
            new ValuePair(new ValuePair(144, "Canal J"), "CANALJ"),
            new ValuePair(new ValuePair(145, "Ludikids"), "LUDIKIDS"),
            new ValuePair(new ValuePair(146, "Disney Channel"), "DISNEYCHANNEL"),
            new ValuePair(new ValuePair(147, "Disney Junior"), "DISNEYJUNIOR"),
            new ValuePair(new ValuePair(152, "MTV"), "MTV"),
            new ValuePair(new ValuePair(154, "Comedy Central"), "COMEDYCENTRAL"),
            new ValuePair(new ValuePair(156, "Mangas"), "MANGAS"),
            new ValuePair(new ValuePair(158, "Game One"), "GAMEONE"),
            new ValuePair(new ValuePair(160, "La Chaîne Météo"), "LACHAINEMETEO"),
            new ValuePair(new ValuePair(164, "France 24"), "FRANCE24"),
            new ValuePair(new ValuePair(169, "Euronews"), "EURONEWS"),
            new ValuePair(new ValuePair(171, "CNN"), "CNN|CNNINTERNATIONAL"),
            new ValuePair(new ValuePair(172, "BFM Business"), "BFMBUSINESS"),
            new ValuePair(new ValuePair(175, "i24 News"), "I24NEWS|I24NEWSFRENCH"),
            new ValuePair(new ValuePair(176, "KTO"), "KTO"),
            new ValuePair(new ValuePair(181, "M6 Music"), "M6MUSIC"),
            new ValuePair(new ValuePair(183, "NRJ Hits"), "NRJHITS"),
            new ValuePair(new ValuePair(184, "Trace Urban"), "TRACEURBAN"),
            new ValuePair(new ValuePair(185, "Trace Vanilla"), "TRACEVANILLA"),
            new ValuePair(new ValuePair(186, "RFM TV"), "RFMTV"),
            new ValuePair(new ValuePair(188, "Melody"), "MELODY"),
            new ValuePair(new ValuePair(200, "Mezzo"), "MEZZO"),
            new ValuePair(new ValuePair(201, "Mezzo Live"), "MEZZOLIVE"),
            new ValuePair(new ValuePair(210, "Mayotte La 1ère"), "MAYOTTE1ERE|MAYOTTELA1ERE"),
            new ValuePair(new ValuePair(211, "Kanal Austral"), "KANALAUSTRALTV|KANALAUSTRAL")
        };
        Iterable iterable = CollectionsUtil.asList(entries);
        // The list is built in a loop and then published through the final field, so channels is
        // complete before any other code can read it.
        ArrayList list = new ArrayList<>(CollectionHelpers.sizeOrDefault(iterable, 10));
        for (ValuePair entry : (Iterable<ValuePair>) iterable) {
            ValuePair idAndName = (ValuePair) entry.first;
            String aliases = (String) entry.second;
            // Aliases are split on '|' so one channel can be found under several spellings, for
            // example LCP under both LCP and LCPASSEMBLEENATIONALE.
            list.add(new ChannelDefinition(idAndName.first, idAndName.second, StringSlicer.split(aliases, new String[]{"|"}, 6)));
        }
        channels = list;
        // Category labels are kept in this fixed order.
        categoryNames = CollectionsUtil.asList(new String[]{"TNT HD", "CHAINES FRANCAISES", "REUNION", "CINEMA", "JEUNESSE", "DECOUVERTE", "INFOS",
                "SPORT", "BEIN SPORT", "CANAL+ SPORT", "RMC SPORT", "RMC CHANNEL", "MUSIQUE", "TNT SD"});
        // Tags match only as whole words, so "HD" does not match inside "FHD" or "HDR".
        // rankQuality compiles its own patterns instead of using this one.
        qualityPattern = new CompiledRegex("\\b(UHD|FHD|FULL HD|HD|SD|4K|HEVC|HDR|RAW|BACKUP|VIP|H265|50FPS)\\b");
    }

    /**
     * Order of checks decides the result when a name carries several tags: HEVC or H265 wins over
     * everything, then UHD or 4K, then FHD, then HD, then SD. For example "TF1 HEVC 4K" gives 6,
     * "France 2 FHD" gives 1, "M6" with no tag gives 2 and "Arte SD" gives 5. A null argument
     * throws NullPointerException at the first toUpperCase call.
     */
    public static int rankQuality(String str) {
        // Locale.ROOT keeps upper-casing independent of the device locale, so tags like "hevc"
        // become "HEVC" the same way everywhere.
        Locale locale = Locale.ROOT;
        String upperCase = str.toUpperCase(locale);
        upperCase.getClass();
        Pattern compile = Pattern.compile("\\bHEVC|H265\\b");
        compile.getClass();
        // This is checked before UHD and FHD, so a codec tag decides the rank on its own.
        if (compile.matcher(upperCase).find()) {
            return 6;
        }
        // The superscript UHD form is accepted alongside UHD and 4K.
        Pattern compile2 = Pattern.compile("\\b(UHD|4K)\\b|ᵁᴴᴰ");
        compile2.getClass();
        String upperCase2 = str.toUpperCase(locale);
        upperCase2.getClass();
        if (compile2.matcher(upperCase2).find()) {
            return 4;
        }
        Pattern compile3 = Pattern.compile("\\b(FHD|FULL HD)\\b");
        compile3.getClass();
        // Full HD is tested before plain HD. The word boundaries already keep "HD" from matching
        // inside "FHD", but "FULL HD" contains a standalone HD, so reversing the two checks would
        // rank it 0.
        if (compile3.matcher(upperCase).find()) {
            return 1;
        }
        // When the superscript SD marker is present, the HD and plain SD checks are skipped and
        // the method falls through to 5, so that marker ranks like an SD tag even if HD also
        // appears.
        if (!StringSlicer.contains(str, "ˢᴰ", false)) {
            Pattern compile4 = Pattern.compile("\\bHD\\b|ᴴᴰ");
            compile4.getClass();
            if (compile4.matcher(str).find()) {
                return 0;
            }
            Pattern compile5 = Pattern.compile("\\bSD\\b");
            compile5.getClass();
            // No recognised quality tag at all yields 2, which sits between the FHD and UHD
            // results rather than at either end.
            if (!compile5.matcher(upperCase).find()) {
                return 2;
            }
        }
        // Reached only for an SD token or the superscript SD marker.
        return 5;
    }
}
