/*
 * Checks GsonConverterFactory in both directions with a plain JsonMapper: a Login object becomes a
 * JSON request body, and a JSON response body becomes a Login.
 */
package converter.gson;

import static org.junit.Assert.*;

import conversion.ContentBody;

import json.JsonMapper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

public class GsonConverterFactoryTest {
    static final class Login {
        String mail;
        String code;
        int attempts;
    }

    @Test
    public void requestIsJsonWithoutNullsAndResponseIsParsed() throws Exception {
        GsonConverterFactory factory = new GsonConverterFactory(new JsonMapper());
        Login login = new Login();
        login.mail = "conv@library.test";
        login.attempts = 2;
        ContentBody body = (ContentBody) factory.requestBodyConverter(Login.class).convert(login);
        Buffer sink = new Buffer();
        body.body.writeTo(sink);
        // The null code field is left out while the int attempts is written, and mail comes before
        // attempts as in the declaration.
        assertEquals("{\"mail\":\"conv@library.test\",\"attempts\":2}", sink.readUtf8());
        assertEquals("application/json; charset=UTF-8", body.body.contentType().toString());

        // Even with null for its other two arguments, the converter returns a filled Login.
        Login read = (Login) factory.responseBodyConverter(Login.class, null, null)
                .convert(ResponseBody.create(MediaType.get("application/json"), "{\"mail\":\"r@l.test\",\"code\":\"7\"}"));
        assertEquals("r@l.test", read.mail);
        assertEquals("7", read.code);
    }
}
