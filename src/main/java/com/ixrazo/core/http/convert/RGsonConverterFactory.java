/*
 * Turns Retrofit response bodies into objects with the given Gson, and hands request bodies to the
 * stock Gson converter built on the same instance. Both directions share one configuration. A
 * response is first read in full as a string. A body holding only whitespace yields null, and any
 * other text goes through the type's adapter.
 */
package com.ixrazo.core.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter: request bodies are written as JSON; an empty response body reads as null.
 */
public final class RGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private RGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static RGsonConverterFactory create(Gson gson) {
        return new RGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per converter, not once per response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                try {
                    // Reading the whole body first lets the blank check run before parsing, so "
                    // " returns null instead of failing in the reader.
                    String json = value.string();
                    if (json.trim().isEmpty()) {
                        return null;
                    }
                    return adapter.read(gson.newJsonReader(new StringReader(json)));
                } finally {
                    // Runs on every path, including when the adapter throws on malformed JSON, so
                    // the body is always closed.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A fresh stock factory is made on each call, but it wraps the same gson, so requests
        // serialize with the same settings as responses.
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
