/*
 * Turns a value into a JSON request body held in memory. The adapter writes the value through a
 * UTF-8 writer into a DataBuffer. The buffer's bytes are then read out as a ByteString and wrapped
 * in a ContentBody tagged with the shared JSON content type.
 */
package converter.gson;

import bytes.BufferOutputStream;
import bytes.DataBuffer;

import conversion.ContentBody;
import conversion.Converter;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

import json.JsonAdapter;
import json.JsonMapper;

import media.ContentType;

import okio.ByteString;

import common.PermissionChecker;

import stream.JsonTextWriter;

public final class GsonRequestBodyConverter implements Converter {
    public static final ContentType MEDIA_TYPE;
    public static final Charset UTF_8;
    public final JsonAdapter adapter;

    static {
        // The content type is parsed once, when the class loads, and every body this converter
        // creates shares it.
        MEDIA_TYPE = PermissionChecker.parseContentType("application/json; charset=UTF-8");
        UTF_8 = Charset.forName("UTF-8");
    }

    public GsonRequestBodyConverter(JsonMapper jsonMapper, JsonAdapter jsonAdapter) {
        this.adapter = jsonAdapter;
    }

    @Override
    public final Object convert(Object value) {
        DataBuffer buffer = new DataBuffer();
        JsonTextWriter writer = new JsonTextWriter(new OutputStreamWriter(new BufferOutputStream(buffer), UTF_8));
        writer.serializeNulls = false;
        this.adapter.write(writer, value);
        // Closing flushes the encoded characters still pending in the OutputStreamWriter into the
        // buffer; reading the size before this could miss the end of the JSON.
        writer.close();
        ByteString content = buffer.readContent(buffer.size);
        Intrinsics.checkNotNullParameter(content, "content");
        return new ContentBody(content, MEDIA_TYPE, 1);
    }
}
