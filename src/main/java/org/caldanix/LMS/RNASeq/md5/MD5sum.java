package org.caldanix.LMS.RNASeq.md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import org.caldanix.LMS.JsonCell;

/**
 * The MD5s column: a JSON object from file path to its md5 checksum (lower-case hex, as md5sum
 * prints it). The md5, wig and BAM cells listen to it and pick their file's entry.
 */
public class MD5sum extends JsonCell {

    /**
     * Checksums of the files under dir, its subdirectories included, whose names end in one of
     * exts. Keys are the paths as new File(dir,...) gives them, in sorted order.
     */
    public static JsonObject calculate(String dir, String[] exts) throws Exception {
        TreeMap<String,String> sums = new TreeMap<>();
        addFiles(new File(dir), exts, sums);
        JsonObjectBuilder builder = Json.createObjectBuilder();
        for (String path : sums.keySet()) {
            builder.add(path, sums.get(path));
        }
        return builder.build();
    }

    static void addFiles(File dir, String[] exts, TreeMap<String,String> sums) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                addFiles(f, exts, sums);
                continue;
            }
            for (String ext : exts) {
                if (f.getName().endsWith(ext)) {
                    sums.put(f.getPath(), md5(f));
                    break;
                }
            }
        }
    }

    public static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[1 << 16];
            for (int n = in.read(buf); n != -1; n = in.read(buf)) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    JsonObject object() {
        return (value instanceof JsonObject) ? (JsonObject)value : JsonValue.EMPTY_JSON_OBJECT;
    }

    /**
     * the checksum stored for the path, "" when there is none
     */
    public String getMD5(String file) {
        return object().getString(file, "");
    }

    public List<String> getBAMFiles() {
        return filesEndingIn(".bam");
    }

    public List<String> getBigWigFiles() {
        return filesEndingIn(".bw");
    }

    List<String> filesEndingIn(String ext) {
        List<String> ret = new ArrayList<>();
        for (String path : object().keySet()) {
            if (path.endsWith(ext)) {
                ret.add(path);
            }
        }
        return ret;
    }
}
