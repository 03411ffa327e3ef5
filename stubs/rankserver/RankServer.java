// Stand-in for the NetEase rank server that sdk/wangyilibinter asks (api.music-rank.example:8082): answers the rank list, a rank's songs, song details, play URLs and search from its data file ranks.json, and serves the songs' sounds (the tones of res/raw).
package rankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain HTTP/1.1 server on the loopback address. Every answer is an envelope {code, data} where
 * data is JSON text (code 0 ok, 1 unknown id), except search, which answers {code: 200, result}.
 */
public class RankServer implements Closeable {

    /** The port that the client names. */
    public static final int PORT = 8082;
    /** The data file: ranks with their song ids, and songs with the sound file each plays. */
    public static final String DATA = "stubs/rankserver/ranks.json";
    /** Where the sound files named in the data are. */
    public static final String SOUNDS = "src/main/res/raw/";

    private final JsonObject data;
    private final ServerSocket socket;
    private final Gson gson = new Gson();

    private RankServer(JsonObject data) throws IOException {
        this.data = data;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "rank-server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the server on {@link #PORT} with the data of {@link #DATA}. */
    public static RankServer start() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DATA).toPath(), StandardCharsets.UTF_8)) {
            return new RankServer(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(5000);
                answer(client.getInputStream(), client.getOutputStream());
            } catch (IOException e) {
                // closed, or the client went away: go on with the next one
            }
        }
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String[] request = String.valueOf(reader.readLine()).split(" ");
        String host = "127.0.0.1:" + PORT;
        int length = 0;
        for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
            String lower = line.toLowerCase();
            if (lower.startsWith("host:")) {
                host = line.substring(5).trim();
            } else if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        char[] body = new char[length];
        for (int n = 0; n < length; ) {
            int read = reader.read(body, n, length - n);
            if (read < 0) {
                break;
            }
            n += read;
        }
        if (request.length < 2) {
            return;
        }
        String target = request[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = query(q < 0 ? "" : target.substring(q + 1));
        params.putAll(query(new String(body)));
        String id = params.get("id");
        JsonObject song = id == null ? null : find("songs", id);
        switch (path) {
            case "/music/rank/list": {
                JsonArray ranks = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ranks")) {
                    JsonObject rank = e.getAsJsonObject().deepCopy();
                    rank.remove("songs");
                    ranks.add(rank);
                }
                json(out, envelope(ranks));
                break;
            }
            case "/music/rank/song-list": {
                JsonObject rank = id == null ? null : find("ranks", id);
                JsonArray songs = null;
                if (rank != null) {
                    songs = new JsonArray();
                    for (JsonElement songId : rank.getAsJsonArray("songs")) {
                        songs.add(songJson(find("songs", songId.getAsString())));
                    }
                }
                json(out, envelope(songs));
                break;
            }
            case "/music/rank/song-detail": {
                JsonObject detail = null;
                if (song != null) {
                    detail = new JsonObject();
                    JsonArray songs = new JsonArray();
                    songs.add(songJson(song));
                    detail.add("songs", songs);
                }
                json(out, envelope(detail));
                break;
            }
            case "/music/rank/play-url": {
                JsonObject urls = null;
                if (song != null) {
                    JsonObject url = new JsonObject();
                    url.addProperty("id", id);
                    url.addProperty("br", params.get("br"));
                    url.addProperty("url", "http://" + host + "/music/rank/sound?id=" + id);
                    urls = new JsonObject();
                    urls.add("data", new JsonArray());
                    urls.getAsJsonArray("data").add(url);
                }
                json(out, envelope(urls));
                break;
            }
            case "/music/rank/sound": {
                if (song == null) {
                    reply(out, "404 Not Found", "text/plain", new byte[0]);
                } else {
                    byte[] sound = Files.readAllBytes(new File(SOUNDS + song.get("file").getAsString()).toPath());
                    reply(out, "200 OK", "audio/wav", sound);
                }
                break;
            }
            case "/music/rank/search": {
                String words = String.valueOf(params.get("s"));
                int offset = number(params.get("offset"), 0);
                int limit = number(params.get("limit"), 30);
                JsonArray found = new JsonArray();
                int skipped = 0;
                for (JsonElement e : data.getAsJsonArray("songs")) {
                    JsonObject each = e.getAsJsonObject();
                    boolean hit = each.get("name").getAsString().contains(words)
                            || each.get("artists").toString().contains(words);
                    if (hit && skipped++ >= offset && found.size() < limit) {
                        found.add(songJson(each));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("songs", found);
                result.addProperty("songCount", skipped);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.add("result", result);
                json(out, answer);
                break;
            }
            default:
                reply(out, "404 Not Found", "text/plain", new byte[0]);
        }
    }

    /** A song in the shape the client reads: id, name, duration (ms), artists [{name}], album {picUrl}. */
    private JsonObject songJson(JsonObject song) {
        JsonObject out = new JsonObject();
        out.addProperty("id", song.get("id").getAsString());
        out.addProperty("name", song.get("name").getAsString());
        out.addProperty("duration", song.get("duration").getAsInt());
        JsonArray artists = new JsonArray();
        for (JsonElement name : song.getAsJsonArray("artists")) {
            JsonObject artist = new JsonObject();
            artist.add("name", name);
            artists.add(artist);
        }
        out.add("artists", artists);
        JsonObject album = new JsonObject();
        album.add("picUrl", song.get("picUrl"));
        out.add("album", album);
        return out;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {code: 0, data: "<JSON text>"}, or {code: 1} when nothing was found. */
    private JsonObject envelope(JsonElement found) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", found == null ? 1 : 0);
        if (found != null) {
            answer.addProperty("data", gson.toJson(found));
        }
        return answer;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private void json(OutputStream out, JsonObject answer) throws IOException {
        reply(out, "200 OK", "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(head.toByteArray());
        out.write(body);
        out.flush();
    }
}
