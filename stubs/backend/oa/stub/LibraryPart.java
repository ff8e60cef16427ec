/*
 * Part of the backend stand-in (see Backend): oa.library's shared services. It stands in for the
 * OSS storage too (policy, signing, PUT and GET of objects under /oss/) and serves the H5
 * pages (one plain page that names the route it was opened with) and stored files.
 */
package oa.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class LibraryPart implements Backend.Part {

    private static final String BUCKET = "oa-files";
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Set<String> signatures = ConcurrentHashMap.newKeySet();

    @Override
    public void register(Backend backend) {
        backend.on("v3/common/getOssPolicy", req -> {
            req.user();
            JsonObject policy = new JsonObject();
            // By host name, so that the OSS client puts objects at /<key> (a bucket path is only for OSS hosts and IPs).
            policy.addProperty("endpoint", backend.url().replace("127.0.0.1", "localhost"));
            policy.addProperty("bucketName", BUCKET);
            policy.addProperty("dir", "oss/" + Db.s(req.user(), "companyId"));
            policy.addProperty("host", backend.url().replaceFirst("/$", ""));
            policy.addProperty("signature", sign("policy:" + req.headers.get("token")));
            return policy;
        });
        // The OSS client asks the backend to sign each request's canonical text.
        backend.on("v3/common/getAppOssPolicy", req -> {
            req.user();
            return sign(req.need("content"));
        });
        backend.on("oss/*", req -> {
            String key = req.path;
            if ("PUT".equals(req.method)) {
                if (!signatures.contains(String.valueOf(req.headers.get("authorization")))) {
                    throw new Backend.Fail("403", "SignatureDoesNotMatch");
                }
                objects.put(key, req.bytes);
                return new Backend.Raw("text/plain", new byte[0]);
            }
            byte[] body = objects.get(key);
            if (body == null) {
                throw new Backend.Fail("404", "NoSuchKey " + key);
            }
            return new Backend.Raw(key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg"
                    : "application/octet-stream", body);
        });
        // Files that seed rows name as "{base}files/<name>": a small document that names itself.
        backend.on("files/*", req -> new Backend.Raw("application/octet-stream",
                ("Document " + req.path.substring("files/".length()) + "\n").getBytes(StandardCharsets.UTF_8)));
        backend.on("h5", req -> page(req));
        backend.on("h5/*", req -> page(req));
    }

    private static Backend.Raw page(Backend.Req req) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>H5</title></head><body>"
                + "<h3 id=\"route\"></h3><p>/" + req.path + "</p>"
                + "<script>document.getElementById('route').textContent = location.hash;</script></body></html>";
        return new Backend.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** An OSS-style authorization value, "OSS id:base64(hmac-sha1(content))", remembered for the PUT. */
    private String sign(String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(MessageDigest.getInstance("MD5").digest(BUCKET.getBytes(StandardCharsets.UTF_8)), "HmacSHA1"));
        String signature = "OSS stand-in:" + Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        signatures.add(signature);
        return signature;
    }
}
