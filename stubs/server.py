#!/usr/bin/env python3
"""Stand-in for the services Nemecio talks to, for tests and local runs; not the real services.

One HTTP server on 127.0.0.1 answering, from stubs/catalog.json and the request alone:
  /v1/...                 the music web API, only the calls com.obdenix.spotify makes (Bearer token required)
  /login, /get_access_token  the web sign-in (a plain form) and the session token it leads to
  /flac/resolve           the lossless stream resolver that SpotiFlac asks
  /stream/<id>.wav        the audio itself: a tone made for the track, as long as the track
  /image/<id>.png         a cover: a solid square in a colour made from the id
  /lyrics/api/get         the lyrics service (synced LRC and plain text)
Usage: python3 stubs/server.py [--port N]   (0 or none: a free port; prints "PORT n" when ready)
"""
import hashlib, json, math, os, secrets, struct, sys, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

CAT = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalog.json")))
BY = {k: {x["id"]: x for x in CAT[k]} for k in ("artists", "albums", "tracks", "playlists", "shows", "categories")}
EPISODES = {e["id"]: (e, s) for s in CAT["shows"] for e in s["episodes"]}
COOKIES, TOKENS = {}, {}  # sp_dc -> user, access token -> user


def colour(key):
    return hashlib.md5(key.encode()).digest()[:3]


def png(key, size=64):
    raw = b"".join(b"\x00" + colour(key) * size for _ in range(size))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def wav(key, duration_ms, rate):
    freq = 220 + int.from_bytes(colour(key)[:2], "big") % 440
    n = rate * duration_ms // 1000
    data = b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * freq * i / rate))) for i in range(n))
    return (b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16)
            + b"data" + struct.pack("<I", len(data)) + data)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, code, body, ctype="application/json", headers=()):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def base(self):
        return "http://" + self.headers.get("Host", "127.0.0.1")

    # ---- shapes of the web API's objects ----
    def img(self, key):
        return [{"url": f"{self.base()}/image/{key}.png", "width": 64, "height": 64}]

    def artist(self, a):
        return {"id": a["id"], "name": a["name"], "images": self.img(a["id"]), "followers": {"total": a["followers"]},
                "genres": a["genres"]}

    def album(self, al, full=False):
        out = {"id": al["id"], "name": al["name"], "release_date": al["release_date"], "images": self.img(al["id"]),
               "artists": [{"id": i, "name": BY["artists"][i]["name"]} for i in al["artists"]],
               "total_tracks": len(al["tracks"])}
        if full:
            out["tracks"] = {"items": [self.track(BY["tracks"][t]) for t in al["tracks"]], "total": len(al["tracks"])}
        return out

    def track(self, t):
        return {"id": t["id"], "name": t["name"], "duration_ms": t["duration_ms"], "popularity": t["popularity"],
                "artists": [{"id": i, "name": BY["artists"][i]["name"]} for i in t["artists"]],
                "album": self.album(BY["albums"][t["album"]])}

    def playlist(self, p, full=False):
        out = {"id": p["id"], "name": p["name"], "images": self.img(p["id"]), "owner": {"display_name": p["owner"]},
               "tracks": {"total": len(p["tracks"])}}
        if full:
            out["tracks"]["items"] = [{"track": self.track(BY["tracks"][t])} for t in p["tracks"]]
        return out

    def show(self, s):
        return {"id": s["id"], "name": s["name"], "publisher": s["publisher"], "images": self.img(s["id"]),
                "total_episodes": len(s["episodes"])}

    def episode(self, e):
        return {"id": e["id"], "name": e["name"], "duration_ms": e["duration_ms"], "release_date": e["release_date"],
                "audio_preview_url": f"{self.base()}/stream/{e['id']}.wav", "images": self.img(e["id"])}

    def page(self, items, q):
        offset, limit = int(q.get("offset", 0)), int(q.get("limit", 20))
        return {"items": items[offset:offset + limit], "total": len(items), "offset": offset, "limit": limit}

    # ---- routes ----
    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = [p for p in url.path.split("/") if p]
        try:
            if parts and parts[0] == "v1":
                user = TOKENS.get(self.headers.get("Authorization", "").removeprefix("Bearer "))
                if user is None:
                    return self.send(401, {"error": {"status": 401, "message": "Invalid access token"}})
                return self.api(parts[1:], q, user)
            if parts[:1] == ["image"]:
                return self.send(200, png(parts[1].removesuffix(".png")), "image/png")
            if parts[:1] == ["stream"]:
                key = parts[1].removesuffix(".wav")
                item = BY["tracks"].get(key) or (EPISODES.get(key) or (None,))[0]
                if item is None:
                    return self.send(404, {"error": "no such stream"})
                return self.send(200, wav(key, item["duration_ms"], 16000 if q.get("hires") == "true" else 8000), "audio/wav")
            if parts == ["flac", "resolve"]:
                t = BY["tracks"].get(q.get("id", ""))
                if t is None:
                    return self.send(404, {"error": "not found on any service"})
                hires = q.get("hires") == "true"
                return self.send(200, {"url": f"{self.base()}/stream/{t['id']}.wav?hires={str(hires).lower()}",
                                       "service": q.get("service") or "stand-in", "sampleRate": 16000 if hires else 8000,
                                       "bitDepth": 16})
            if parts == ["lyrics", "api", "get"]:
                name, artist = q.get("track_name", "").lower(), q.get("artist_name", "").lower()
                for t in CAT["tracks"]:
                    names = [BY["artists"][i]["name"] for i in t["artists"]]
                    if t["name"].lower() == name and (not artist or artist in map(str.lower, names)) and ("plain" in t or "synced" in t):
                        return self.send(200, {"trackName": t["name"], "artistName": ", ".join(names),
                                               "plainLyrics": t.get("plain"), "syncedLyrics": t.get("synced")})
                return self.send(404, {"message": "Failed to find specified track"})
            if parts == ["login"]:
                return self.send(200, b"<html><body><form method='post' action='/login'><input name='user'>"
                                      b"<input name='password' type='password'><button>Log in</button></form></body></html>",
                                 "text/html")
            if parts == ["get_access_token"]:
                cookies = dict(c.strip().split("=", 1) for c in self.headers.get("Cookie", "").split(";") if "=" in c)
                user = COOKIES.get(cookies.get("sp_dc", ""))
                if user is None:
                    return self.send(401, {"error": "no session"})
                token = secrets.token_hex(16)
                TOKENS[token] = user
                return self.send(200, {"accessToken": token, "accessTokenExpirationTimestampMs": int(time.time() * 1000) + 3600000})
            self.send(404, {"error": "not found"})
        except (KeyError, ValueError) as e:
            self.send(404, {"error": {"status": 404, "message": f"not found: {e}"}})

    def do_POST(self):
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()).items()}
        user = next((u for u in CAT["users"] if u["user"] == form.get("user") and u["password"] == form.get("password")), None)
        if urlparse(self.path).path != "/login" or user is None:
            return self.send(401, {"error": "wrong user or password"})
        cookie = secrets.token_hex(16)
        COOKIES[cookie] = user
        self.send(200, b"<html><body>Signed in</body></html>", "text/html", [("Set-Cookie", f"sp_dc={cookie}; Path=/")])

    def api(self, p, q, user):
        if p == ["browse", "categories"]:
            return self.send(200, {"categories": self.page(
                [{"id": c["id"], "name": c["name"], "icons": self.img(c["id"])} for c in CAT["categories"]], q)})
        if p[:2] == ["browse", "categories"] and p[3:] == ["playlists"]:
            BY["categories"][p[2]]
            return self.send(200, {"playlists": self.page(
                [self.playlist(x) for x in CAT["playlists"] if p[2] in x["categories"]], q)})
        if p == ["browse", "featured-playlists"]:
            return self.send(200, {"message": "Featured", "playlists": self.page(
                [self.playlist(x) for x in CAT["playlists"] if x["featured"]], q)})
        if p == ["browse", "new-releases"]:
            items = sorted(CAT["albums"], key=lambda a: a["release_date"], reverse=True)
            return self.send(200, {"albums": self.page([self.album(a) for a in items], q)})
        if p == ["me", "top", "artists"]:
            items = sorted(CAT["artists"], key=lambda a: a["followers"], reverse=True)
            return self.send(200, self.page([self.artist(a) for a in items], q))
        if p == ["me", "playlists"]:
            return self.send(200, self.page([self.playlist(BY["playlists"][i]) for i in user["playlists"]], q))
        if p == ["me", "albums"]:
            return self.send(200, self.page([{"album": self.album(BY["albums"][i])} for i in user["albums"]], q))
        if p == ["me", "following"] and q.get("type") == "artist":
            return self.send(200, {"artists": self.page([self.artist(BY["artists"][i]) for i in user["artists"]], q)})
        if p == ["me", "shows"]:
            return self.send(200, self.page([{"show": self.show(BY["shows"][i])} for i in user["shows"]], q))
        if p[0] == "playlists" and len(p) == 2:
            return self.send(200, self.playlist(BY["playlists"][p[1]], full=True))
        if p[0] == "albums" and len(p) == 2:
            return self.send(200, self.album(BY["albums"][p[1]], full=True))
        if p[0] == "artists" and len(p) == 2:
            return self.send(200, self.artist(BY["artists"][p[1]]))
        if p[0] == "artists" and p[2:] == ["top-tracks"]:
            BY["artists"][p[1]]
            items = sorted((t for t in CAT["tracks"] if p[1] in t["artists"]), key=lambda t: t["popularity"], reverse=True)
            return self.send(200, {"tracks": [self.track(t) for t in items[:10]]})
        if p[0] == "artists" and p[2:] == ["albums"]:
            BY["artists"][p[1]]
            return self.send(200, self.page([self.album(a) for a in CAT["albums"] if p[1] in a["artists"]], q))
        if p[0] == "shows" and len(p) == 2:
            return self.send(200, self.show(BY["shows"][p[1]]))
        if p[0] == "shows" and p[2:] == ["episodes"]:
            return self.send(200, self.page([self.episode(e) for e in BY["shows"][p[1]]["episodes"]], q))
        if p == ["search"]:
            words = q.get("q", "").lower().split()
            types = q.get("type", "").split(",")
            match = lambda *names: all(any(w in n.lower() for n in names) for w in words)
            names = lambda ids: [BY["artists"][i]["name"] for i in ids]
            out = {}
            if "artist" in types:
                out["artists"] = self.page([self.artist(a) for a in CAT["artists"] if match(a["name"])], q)
            if "album" in types:
                out["albums"] = self.page([self.album(a) for a in CAT["albums"] if match(a["name"], *names(a["artists"]))], q)
            if "track" in types:
                out["tracks"] = self.page([self.track(t) for t in CAT["tracks"] if match(t["name"], *names(t["artists"]))], q)
            return self.send(200, out)
        self.send(404, {"error": {"status": 404, "message": "no such endpoint"}})


if __name__ == "__main__":
    port = int(sys.argv[sys.argv.index("--port") + 1]) if "--port" in sys.argv else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("PORT", server.server_address[1], flush=True)
    server.serve_forever()
