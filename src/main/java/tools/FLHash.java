/*
 * Turns a string into a numeric hash with a table-driven CRC. getCRC lowercases and trims the
 * text, folds each byte through crcTable, byte-swaps the 32-bit result, then shifts it and sets
 * its top bit. NumberFromHexadecimal parses the hex constant used in that last step.
 */
package tools;

/**
 * This is a class to create hash numbers from strings.  Strings are converted to long numbers when dealing with many things
 * in Freelancer files (e.g. lights, base id, etc.).
 */
public class FLHash {

    /**
     * getCRC indexes this table by the low eight bits of the running value XORed with a byte, so
     * it needs exactly 256 entries.
     */
    public static final long[] crcTable = {0L, 5243008L, 10486016L, 15729024L, 20972032L, 17826432L, 31458048L,
            28312448L, 41944064L, 47187072L, 35652864L, 40895872L, 62916096L, 59770496L, 56624896L, 53479296L,
            83888128L, 89131136L, 94374144L, 99617152L, 71305728L, 68160128L, 81791744L, 78646144L, 125832192L,
            131075200L, 119540992L, 124784000L, 113249792L, 110104192L, 106958592L, 103812992L, 167776256L, 173019264L,
            178262272L, 183505280L, 188748288L, 185602688L, 199234304L, 196088704L, 142611456L, 147854464L, 136320256L,
            141563264L, 163583488L, 160437888L, 157292288L, 154146688L, 251664384L, 256907392L, 262150400L, 267393408L,
            239081984L, 235936384L, 249568000L, 246422400L, 226499584L, 231742592L, 220208384L, 225451392L, 213917184L,
            210771584L, 207625984L, 204480384L, 335552512L, 340795520L, 346038528L, 351281536L, 356524544L, 353378944L,
            367010560L, 363864960L, 377496576L, 382739584L, 371205376L, 376448384L, 398468608L, 395323008L, 392177408L,
            389031808L, 285222912L, 290465920L, 295708928L, 300951936L, 272640512L, 269494912L, 283126528L, 279980928L,
            327166976L, 332409984L, 320875776L, 326118784L, 314584576L, 311438976L, 308293376L, 305147776L, 503328768L,
            508571776L, 513814784L, 519057792L, 524300800L, 521155200L, 534786816L, 531641216L, 478163968L, 483406976L,
            471872768L, 477115776L, 499136000L, 495990400L, 492844800L, 489699200L, 452999168L, 458242176L, 463485184L,
            468728192L, 440416768L, 437271168L, 450902784L, 447757184L, 427834368L, 433077376L, 421543168L, 426786176L,
            415251968L, 412106368L, 408960768L, 405815168L, 671105024L, 676348032L, 681591040L, 686834048L, 692077056L,
            688931456L, 702563072L, 699417472L, 713049088L, 718292096L, 706757888L, 712000896L, 734021120L, 730875520L,
            727729920L, 724584320L, 754993152L, 760236160L, 765479168L, 770722176L, 742410752L, 739265152L, 752896768L,
            749751168L, 796937216L, 802180224L, 790646016L, 795889024L, 784354816L, 781209216L, 778063616L, 774918016L,
            570445824L, 575688832L, 580931840L, 586174848L, 591417856L, 588272256L, 601903872L, 598758272L, 545281024L,
            550524032L, 538989824L, 544232832L, 566253056L, 563107456L, 559961856L, 556816256L, 654333952L, 659576960L,
            664819968L, 670062976L, 641751552L, 638605952L, 652237568L, 649091968L, 629169152L, 634412160L, 622877952L,
            628120960L, 616586752L, 613441152L, 610295552L, 607149952L, 1006657536L, 1011900544L, 1017143552L,
            1022386560L, 1027629568L, 1024483968L, 1038115584L, 1034969984L, 1048601600L, 1053844608L, 1042310400L,
            1047553408L, 1069573632L, 1066428032L, 1063282432L, 1060136832L, 956327936L, 961570944L, 966813952L,
            972056960L, 943745536L, 940599936L, 954231552L, 951085952L, 998272000L, 1003515008L, 991980800L, 997223808L,
            985689600L, 982544000L, 979398400L, 976252800L, 905998336L, 911241344L, 916484352L, 921727360L, 926970368L,
            923824768L, 937456384L, 934310784L, 880833536L, 886076544L, 874542336L, 879785344L, 901805568L, 898659968L,
            895514368L, 892368768L, 855668736L, 860911744L, 866154752L, 871397760L, 843086336L, 839940736L, 853572352L,
            850426752L, 830503936L, 835746944L, 824212736L, 829455744L, 817921536L, 814775936L, 811630336L, 808484736L};

    /**
     * Each character's position in this string is its hex digit value, which lets
     * NumberFromHexadecimal use indexOf as the digit lookup.
     */
    private static String hexChars = "0123456789abcdef";

    public static long getCRC(String str) {
        long crc = 0L;
        byte[] bytes;

        // Lowercasing and trimming first makes the hash ignore case and surrounding whitespace, so
        // " Ab" and "ab" give the same number.
        bytes = str.toLowerCase().trim().getBytes();
        for (int i = 0; i < bytes.length; i++) // go through the string
        {
            long b = bytes[i];
            // The byte is sign-extended to a long, but the & 0xff mask keeps the table index in
            // 0..255 even for negative bytes.
            crc = crc >> 8 ^ crcTable[(int) (crc ^ b) & 0xff];
        }
        // byte-swap the 32-bit value
        crc = crc >> 24 | crc >> 8 & 0xff00L | crc << 24 & 0xff000000L | crc << 8 & 0xff0000L;
        // The table entries stay below 2^30, so the running value does too, and the swap keeps it
        // within 32 bits. Shifting right by two and ORing in 2147483648 therefore gives a value
        // with bit 31 set that still fits in 32 bits.
        crc = crc >> 2 | NumberFromHexadecimal("80000000");
        return crc;
    }

    /**
     * Parses hex right to left, multiplying each digit by 16 to the power of its place. For
     * example, "1f" gives 15 * 1 + 1 * 16 = 31.
     */
    public static long NumberFromHexadecimal(String s) {
        long r = 0L;
        int p = 0;
        for (int i = (s.length() - 1); i > -1; i--) {
            r += hexChars.indexOf(s.toLowerCase().charAt(i)) * Math.pow(16, p);
            p++;
        }
        return r;
    }

    /**
     * Prints the hash of two strings that differ only in case; both lines print the same value
     * because getCRC lowercases its input.
     */
    public static void main(String[] args) {
        System.out.println(getCRC("St01_to_St03_hole"));
        System.out.println(getCRC("st01_to_st03_hole"));
    }

}
