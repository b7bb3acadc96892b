/*
 * Converts text in one left-to-right pass, using two lookup tables built once in the static block.
 * At each position convertText first tries the two-character digraph table, then falls back to the
 * single-letter table.
 */
package com.cyvarel.prins.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Serbian Latin text into Cyrillic, for example "Ljubljana" into "Љубљана". The digraphs lj,
 * nj and dž are matched before single letters; characters with no Cyrillic letter stay as they are.
 */
public class LatinCyrillicConverter {

    public enum ConvertType {
        LAT2CYR
    }

    private static final Map<String, String> LAT2CYR_DIGRAPHS = new HashMap<>();
    private static final Map<Character, Character> LAT2CYR_LETTERS = new HashMap<>();

    static {
        // Each digraph has three capitalizations, so "LJ" in all-caps text and "Lj" at a word
        // start both match; a mixed "lJ" is not listed and converts letter by letter.
        String[][] digraphs = {
                {"lj", "љ"}, {"Lj", "Љ"}, {"LJ", "Љ"},
                {"nj", "њ"}, {"Nj", "Њ"}, {"NJ", "Њ"},
                {"dž", "џ"}, {"Dž", "Џ"}, {"DŽ", "Џ"}
        };
        for (String[] digraph : digraphs) {
            LAT2CYR_DIGRAPHS.put(digraph[0], digraph[1]);
        }

        // The two strings must stay equal in length and aligned: index 3 maps 'č' to 'ч'.
        String latin = "abcčćdđefghijklmnoprsštuvzž";
        String cyrillic = "абцчћдђефгхијклмнопрсштувзж";
        for (int i = 0; i < latin.length(); i++) {
            LAT2CYR_LETTERS.put(latin.charAt(i), cyrillic.charAt(i));
            // Uppercase pairs come from Character.toUpperCase on both sides, so 'Č' maps to 'Ч'.
            LAT2CYR_LETTERS.put(Character.toUpperCase(latin.charAt(i)), Character.toUpperCase(cyrillic.charAt(i)));
        }
    }

    public static String convertText(String text, ConvertType convertType) {
        StringBuilder result = new StringBuilder(text.length());

        int i = 0;
        while (i < text.length()) {
            // Keeps substring(i, i + 2) in bounds; the last character is only looked up as a
            // single letter.
            if (i + 1 < text.length()) {
                String digraph = LAT2CYR_DIGRAPHS.get(text.substring(i, i + 2));
                if (digraph != null) {
                    result.append(digraph);
                    i += 2;
                    continue;
                }
            }

            // A missing key gives null, and the character is kept as it is, e.g. 'q', 'w', digits
            // or punctuation.
            Character letter = LAT2CYR_LETTERS.get(text.charAt(i));
            result.append(letter != null ? letter : text.charAt(i));
            i++;
        }
        return result.toString();
    }
}
