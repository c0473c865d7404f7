/*
 * Stand-in for the app's server (test support, not part of the app): small file makers and parsers
 * the stand-in server needs in place of the real server's stored files. Tiny PNG images, one-page
 * PDFs (documents, manual, template examples), the mobile-assets zip, multipart/form-data bodies
 * (case file uploads) and the ISO dates the API carries.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubFiles {
    private StubFiles() {
    }

    // ---------------------------------------------------------------- dates

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).withZone(ZoneOffset.UTC);

    /** ISO-8601 in UTC with millis, e.g. 2024-03-01T10:00:00.000Z (what Joda's DateTime(Object) reads). */
    public static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** Parses what the app sends (Joda toString, with offset or Z); null when it can't. */
    public static Long parseIso(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String t = text.trim();
        // a '+' of the offset that arrived as a space (form-style decoding somewhere on the way)
        t = t.replaceFirst("(T\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?) (\\d{2}:?\\d{2})$", "$1+$4");
        try {
            return OffsetDateTime.parse(t).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return Instant.parse(t).toEpochMilli();
            } catch (RuntimeException e2) {
                try {
                    return java.time.LocalDateTime.parse(t).toInstant(ZoneOffset.UTC).toEpochMilli();
                } catch (RuntimeException e3) {
                    return null;
                }
            }
        }
    }

    private static final Pattern REL = Pattern.compile("@(now|month)((?:[+-]?\\d+[Mdhm])*)");
    private static final Pattern REL_PART = Pattern.compile("([+-]?)(\\d+)([Mdhm])");

    /**
     * Seed dates relative to the time of loading: "@now", "@now-3d", "@month+4d9h" (the first day of
     * the current month, 00:00 UTC, plus 4 days 9 hours; a part without a sign keeps the last sign),
     * "@month-1M+10d". Units: M months, d days, h hours, m minutes. Other text is returned unchanged;
     * a malformed "@now..."/"@month..." throws, so a slip in the seed shows at once.
     */
    public static String resolveRelativeDate(String text, long now) {
        Matcher m = REL.matcher(text);
        if (!m.matches()) {
            if (text.startsWith("@now") || text.startsWith("@month")) {
                throw new IllegalArgumentException("malformed relative date in the seed: " + text);
            }
            return text;
        }
        ZonedDateTime base = Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC);
        if (m.group(1).equals("month")) {
            base = base.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS);
        } else {
            base = base.truncatedTo(ChronoUnit.MINUTES);
        }
        Matcher p = REL_PART.matcher(m.group(2));
        int sign = 1;
        while (p.find()) {
            if (!p.group(1).isEmpty()) {
                sign = p.group(1).equals("-") ? -1 : 1; // a part without a sign keeps the last sign
            }
            long n = sign * Long.parseLong(p.group(2));
            switch (p.group(3)) {
                case "M": base = base.plusMonths(n); break;
                case "d": base = base.plusDays(n); break;
                case "h": base = base.plusHours(n); break;
                default: base = base.plusMinutes(n); break;
            }
        }
        return iso(base.toInstant().toEpochMilli());
    }

    // ---------------------------------------------------------------- PNG

    /** A small PNG: diagonal stripes of two colours ("#RRGGBB"). */
    public static byte[] png(int width, int height, String color, String color2) {
        int c1 = parseRgb(color, 0x1E88E5);
        int c2 = parseRgb(color2, c1 ^ 0x202020);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    int c = ((x + y) / 8) % 2 == 0 ? c1 : c2;
                    raw.write((c >> 16) & 0xFF);
                    raw.write((c >> 8) & 0xFF);
                    raw.write(c & 0xFF);
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped, new Deflater(9))) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static int parseRgb(String c, int fallback) {
        if (c == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(c.replace("#", ""), 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- PDF

    /** A valid one-page PDF (A4, Helvetica) with a title and lines of text; non-ASCII becomes '?'. */
    public static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder();
        content.append("BT\n/F1 18 Tf\n50 790 Td\n(").append(pdfText(title)).append(") Tj\n/F1 11 Tf\n");
        int count = 0;
        for (String line : lines) {
            if (count++ >= 60) {
                break;
            }
            content.append("0 -16 Td\n(").append(pdfText(line)).append(") Tj\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.US_ASCII);

        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>");
        objects.add("<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.US_ASCII) + "endstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");

        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 32 || c > 126) {
                b.append(c == '\n' || c == '\t' ? ' ' : '?');
            } else {
                b.append(c);
            }
        }
        return b.length() > 110 ? b.substring(0, 107) + "..." : b.toString();
    }

    // ---------------------------------------------------------------- ZIP

    /** A zip of the given files (path -> text), in the given order. */
    public static byte[] zip(Map<String, String> files) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                for (Map.Entry<String, String> e : files.entrySet()) {
                    z.putNextEntry(new ZipEntry(e.getKey()));
                    z.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                    z.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- content sniffing

    /** File extension from the first bytes (png, jpg, gif, pdf, webp), else the fallback. */
    public static String sniffExtension(byte[] b, String fallback) {
        if (b.length >= 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "jpg";
        if (b.length >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length >= 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') return "pdf";
        if (b.length >= 12 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return fallback;
    }

    public static String contentType(String ext) {
        switch (ext == null ? "" : ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "txt": return "text/plain; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- multipart

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Parses a multipart/form-data body (as OkHttp's MultipartBody writes it); by part name. */
    public static Map<String, Part> multipart(String contentTypeHeader, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        if (contentTypeHeader == null) {
            return parts;
        }
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentTypeHeader);
        if (!bm.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delimiter, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
            parts.put(name == null ? "part" + parts.size() : name,
                    new Part(name, filename, ct.find() ? ct.group(1).trim() : null, data));
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        if (m.find()) {
            return m.group(1);
        }
        m = Pattern.compile("(?i)[; ]" + key + "=([^;\\r\\n]*)").matcher(headers);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
