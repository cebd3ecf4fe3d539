/*
 * Provides Retrofit converters that use one shared Gson. A request object is written as a UTF-8
 * JSON body. A response is read in one of two ways. Types that extend Result are parsed whole, and
 * code 2001 throws ApiServiceException. Every other type is unwrapped from an envelope with code,
 * msg, data and ts: a positive ts updates ServerClock, a non-zero code throws ApiServiceException,
 * and data is returned as the requested type.
 */
package app.net;

import androidx.annotation.NonNull;

import app.time.ServerClock;

import cc.manga.www.data.entity.Result;
import cc.manga.www.net.ApiServiceException;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter try to intercept API response - If is successful parse
 * response to concrete result type, otherwise throw exception that
 * supplied by the remote server
 */
public class JsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is for the declared return type, which for non-Result types is the type of
        // the data field and not of the envelope.
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, type, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, type, adapter);
    }

    public static class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
        public static final Charset CHARSET = StandardCharsets.UTF_8;

        public final Gson gson;
        public final TypeAdapter<T> adapter;

        public JsonRequestBodyConverter(Gson gson, Type type, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(@NonNull T value) throws IOException {
            Buffer buffer = new Buffer();
            // Closing the JsonWriter below flushes this writer into the buffer, so the close must
            // come before readByteString.
            OutputStreamWriter out = new OutputStreamWriter(buffer.outputStream(), CHARSET);
            JsonWriter writer = gson.newJsonWriter(out);
            adapter.write(writer, value);
            writer.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    public static class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final Gson gson;
        public final Type type;
        public final TypeAdapter<T> adapter;

        public JsonResponseBodyConverter(Gson gson, Type type, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.type = type;
            this.adapter = adapter;
        }

        @Override
        public T convert(@NonNull ResponseBody value) throws IOException {
            Reader in = value.charStream();
            JsonReader jsonReader = gson.newJsonReader(in);

            // Class that include generic types
            Class<?> klass;
            // For a generic type such as List of Book, the raw List class is used for the Result
            // and List checks.
            if (type instanceof ParameterizedType) {
                klass = (Class<?>) ((ParameterizedType) type).getRawType();
            } else {
                klass = (Class<?>) type;
            }

            // Only code 2001 is turned into an error here. Any other code, including other
            // non-zero ones, returns the Result to the caller.
            if (Result.class.isAssignableFrom(klass)) {
                Result result = (Result) adapter.read(jsonReader);
                if (result.getCode() == 2001) {
                    throw new ApiServiceException(result.getCode(), result.getMsg());
                }
                return (T) result;
            }

            // The envelope must be a JSON object; an array or a primitive fails at once.
            JsonToken token = jsonReader.peek();
            if (token != JsonToken.BEGIN_OBJECT) {
                throw new IllegalStateException("Expected BEGIN_OBJECT but was " + token);
            }

            transform:
            {
                jsonReader.beginObject();

                // Null means the code field never appeared, which is told apart from a code of 0.
                Integer errCode = null;
                String errMsg = null;
                T data = null;
                // Zero stands for an absent or non-positive ts, and no clock update is made for
                // it.
                long ts = 0;

                String name;
                while (jsonReader.hasNext()) {
                    name = jsonReader.nextName();
                    switch (name) {
                        case "code":
                            errCode = jsonReader.nextInt();
                            break;
                        case "msg":
                            errMsg = jsonReader.nextString();
                            break;
                        case "data":
                            // If data fails with an IOException, the error is printed and the
                            // call fails with it.
                            try {
                                // data is read with the adapter for the requested type, so a data
                                // value of the wrong shape fails the whole conversion.
                                data = adapter.read(jsonReader);
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            }
                            break;
                        case "ts":
                            ts = jsonReader.nextLong();
                            break;
                        default:
                            // a field this envelope doesn't know
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();

                // Anything after the closing brace, such as a second value that lenient mode would
                // accept, is rejected.
                token = jsonReader.peek();
                if (token != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }

                if (errCode == null) {
                    throw new IllegalStateException("Invalid response format.");
                }

                // ts is in seconds and ServerClock takes milliseconds, so a ts of 5 is stored as
                // 5000.
                if (ts > 0) {
                    // 将服务器当前时间同步到本地
                    ServerClock.getInstance().setServerTime(ts * 1000);
                }

                // The server's error is raised even when data was also present.
                if (errCode != 0) {
                    throw new ApiServiceException(errCode, errMsg);
                }

                // Null covers both a missing data field and one whose value is JSON null.
                if (data != null) {
                    return data;
                }

                // With code 0 and no data, a List return type yields an empty list rather than an
                // error.
                if (List.class.isAssignableFrom(klass)) {
                    return (T) Collections.emptyList();
                }
            }
            // This is reached when code is 0, data is null, and the type is not a List.
            throw new IOException("JSON data is NULL");
        }
    }
}
