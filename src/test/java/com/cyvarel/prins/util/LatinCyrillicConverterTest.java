package com.cyvarel.prins.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Latin to Cyrillic conversion that the viewer's find in page uses.
 */
public class LatinCyrillicConverterTest {

    private static String cyr(String latin) {
        return LatinCyrillicConverter.convertText(latin, LatinCyrillicConverter.ConvertType.LAT2CYR);
    }

    @Test
    public void digraphsBecomeOneLetterInEveryCaseAndPlace() {
        assertEquals("Љубљана", cyr("Ljubljana"));
        assertEquals("ЉУБАВ ЊИВА ЏЕП", cyr("LJUBAV NJIVA DŽEP"));
        assertEquals("Његош, Џудо", cyr("Njegoš, Džudo"));
        assertEquals("краљ коњ", cyr("kralj konj"));
        assertEquals("џемпер", cyr("džemper"));
        assertEquals("љњџ", cyr("ljnjdž"));
    }

    @Test
    public void lettersOutsideTheDigraphsStaySeparate() {
        // A letter before a digraph stays single, and only "dž" (not "dz" or "dj") is one letter.
        assertEquals("лљ нњ дџ", cyr("llj nnj ddž"));
        assertEquals("дз дј ђак", cyr("dz dj đak"));
        assertEquals("јл јн л ј", cyr("jl jn l j"));
        assertEquals("л", cyr("l"));
        // Letters with no Cyrillic counterpart, digits and signs stay as they are.
        assertEquals("Wорд 2024: q-x/y!", cyr("Word 2024: q-x/y!"));
    }
}
