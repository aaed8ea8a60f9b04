/*
 * Converts java.util.Date values to and from JSON strings in UTC with milliseconds, for
 * registration as a Gson type adapter. Both directions share one SimpleDateFormat, which is not
 * thread-safe, so each method is synchronized on the instance.
 */
package com.android.sivaleservices

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class GsonUTCDateUtil : JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * The trailing 'Z' is quoted text, not a zone field, so only the UTC zone set below decides
     * how the clock fields are read and written.
     */
    private val dateFormat: DateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    @Synchronized
    override fun serialize(
        date: Date,
        type: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        val value = dateFormat.format(date)
        return JsonPrimitive(value)
    }

    @Synchronized
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Date {
        return try {
            // Unparseable text raises ParseException, which is rethrown as JsonParseException so
            // Gson reports it as a JSON error.
            dateFormat.parse(jsonElement.asString)!!
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }
    }
}
