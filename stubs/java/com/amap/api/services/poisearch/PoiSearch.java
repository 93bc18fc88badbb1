// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch), a search service: keyword search over the places in stubs/poi.json.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * stubs/poi.json is read from the working directory, else from the class path. A place matches when every word of the keyword
 * is in its title or address. Results arrive on the main thread.
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000, CODE_IO_ERROR = 1806;
    private static final String DATA = "stubs/poi.json";
    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored by this stub, while the AMap class uses it to read the API key the
     * app declares.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<PoiItem> found = new ArrayList<>();
            int code = CODE_SUCCESS;
            try {
                found = search();
            } catch (IOException | RuntimeException e) {
                code = CODE_IO_ERROR;
            }
            final PoiResult result = new PoiResult(found);
            final int rCode = code;
            main.post(() -> { if (listener != null) listener.onPoiSearched(result, rCode); });
        }, "poi-search").start();
    }

    private ArrayList<PoiItem> search() throws IOException {
        String[] words = query.keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<PoiItem> matches = new ArrayList<>();
        for (JsonElement element : load()) {
            JsonObject poi = element.getAsJsonObject();
            String title = poi.get("title").getAsString(), snippet = poi.has("snippet") ? poi.get("snippet").getAsString() : "";
            String text = (title + " " + snippet).toLowerCase(Locale.ROOT);
            boolean all = !query.keyword.trim().isEmpty();
            for (String word : words) all &= text.contains(word);
            if (all) {
                matches.add(new PoiItem(new LatLonPoint(poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()), title, snippet));
            }
        }
        int from = Math.min(matches.size(), query.pageNum * query.pageSize);
        return new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + query.pageSize)));
    }

    private static JsonArray load() throws IOException {
        File file = new File(DATA);
        InputStream in = file.isFile() ? new FileInputStream(file) : PoiSearch.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) throw new IOException(DATA + " not found");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonArray();
        }
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20, pageNum;

        /** The stand-in searches all its places whatever the category and city. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
