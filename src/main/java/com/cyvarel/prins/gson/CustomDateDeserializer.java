package com.cyvarel.prins.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the portal's dates: "dd.MM.yyyy" strings, or numbers as milliseconds since the epoch. A
 * value that can't be read becomes null.
 */
public class CustomDateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonPrimitive primitive = json.getAsJsonPrimitive();

        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }

        try {
            return new SimpleDateFormat("dd.MM.yyyy").parse(primitive.getAsString());
        } catch (ParseException e) {
            return null;
        }
    }
}
