// Stand-in for the drama SDK's content part (com.bytedance.sdk.djx, not served here): the catalogue read from
// the class path resource djx_catalogue.tsv, and the user's history and favourites in memory (per process).
// Answers are posted to the main thread.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class DJXContent implements IDJXService {
    /** Catalogue entries: id -> drama (title, total; index unused). */
    private final Map<Long, DJXDrama> catalogue = new LinkedHashMap<>();
    /** id -> episode reached; the last entry is the most recent. */
    private final LinkedHashMap<Long, Integer> history = new LinkedHashMap<>();
    /** The last entry is the most recently added. */
    private final LinkedHashSet<Long> favourites = new LinkedHashSet<>();

    synchronized void load() throws IOException {
        InputStream in = DJXContent.class.getClassLoader().getResourceAsStream("djx_catalogue.tsv");
        if (in == null) {
            throw new IOException("djx_catalogue.tsv not on the class path");
        }
        catalogue.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // id  title  total  channel  category  desc
                String[] f = line.split("\t");
                DJXDrama drama = new DJXDrama();
                drama.id = Long.parseLong(f[0].trim());
                drama.title = f[1];
                drama.total = Integer.parseInt(f[2].trim());
                catalogue.put(drama.id, drama);
            }
        }
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (notStarted(callback)) {
            return;
        }
        List<DJXDrama> result = new ArrayList<>();
        synchronized (this) {
            for (Long id : ids) {
                if (catalogue.containsKey(id)) {
                    result.add(copy(id));
                }
            }
        }
        if (result.isEmpty()) {
            fail(callback, 2, "短剧不存在: " + ids);
        } else {
            answer(callback, result);
        }
    }

    @Override
    public void searchDrama(String query, boolean isFuzzy, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (notStarted(callback)) {
            return;
        }
        List<DJXDrama> hits = new ArrayList<>();
        synchronized (this) {
            for (DJXDrama drama : catalogue.values()) {
                if (drama.title.contains(query)) {
                    hits.add(copy(drama.id));
                }
            }
        }
        answer(callback, page(hits, page, count));
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (notStarted(callback)) {
            return;
        }
        List<DJXDrama> result = new ArrayList<>();
        synchronized (this) {
            for (Long id : history.keySet()) {
                result.add(copy(id));
            }
        }
        Collections.reverse(result);
        answer(callback, page(result, page, count));
    }

    @Override
    public void getFavorList(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback) {
        if (notStarted(callback)) {
            return;
        }
        List<DJXDrama> result = new ArrayList<>();
        synchronized (this) {
            for (Long id : favourites) {
                result.add(copy(id));
            }
        }
        Collections.reverse(result);
        answer(callback, page(result, page, count));
    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {
        if (notStarted(callback)) {
            return;
        }
        synchronized (this) {
            history.clear();
            favourites.clear();
        }
        answer(callback, new DJXUser());
    }

    // ---- used by the player widget (main thread) ----

    synchronized List<Long> ids() {
        return new ArrayList<>(catalogue.keySet());
    }

    synchronized DJXDrama get(long id) {
        return copy(id);
    }

    synchronized void recordHistory(long id, int episode) {
        history.remove(id);
        history.put(id, episode);
    }

    synchronized boolean isFavourite(long id) {
        return favourites.contains(id);
    }

    /** Returns whether the drama is a favourite afterwards. */
    synchronized boolean toggleFavourite(long id) {
        if (!favourites.remove(id)) {
            favourites.add(id);
            return true;
        }
        return false;
    }

    /** A fresh object each time, so a list the app keeps never changes under it. */
    private DJXDrama copy(long id) {
        DJXDrama source = catalogue.get(id);
        DJXDrama drama = new DJXDrama();
        drama.id = id;
        drama.title = source.title;
        drama.total = source.total;
        Integer episode = history.get(id);
        drama.index = episode == null ? 0 : episode;
        drama.coverImage = "";
        return drama;
    }

    /** count 0 (or less) = everything; pages count from 1. */
    private static List<DJXDrama> page(List<DJXDrama> all, int page, int count) {
        if (count <= 0) {
            return all;
        }
        int from = (page - 1) * count;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private boolean notStarted(IDJXCallback<?> callback) {
        if (!DJXSdk.isStartSuccess()) {
            fail(callback, 1, "sdk未启动");
            return true;
        }
        return false;
    }

    private <T> void answer(IDJXCallback<T> callback, T data) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(data, new DJXOthers()));
    }

    private void fail(IDJXCallback<?> callback, int code, String msg) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new DJXError(code, msg)));
    }
}
