/*
 * Part of the portal stand-in (see PortalStub), for tests and the start command: the portal's
 * pages (documents, gazette PDFs, child acts, act ID cards) made from stubs/portal-data.json.
 * HEAD and GET answer X-Extension "pdf" for PDFs and "html" otherwise.
 */
package com.cyvarel.prins.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PortalPages {

    private static final String PAGE_HOST = "https://www.legal-info.example/";

    private PortalPages() {
    }

    static void serve(HttpExchange ex, PortalData data, String path, Map<String, String> q) throws IOException {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String last = p.substring(p.lastIndexOf('/') + 1);
        JsonObject doc = null;

        if (p.equals("CyvaRelPortal/api/slglrs/pdf")) {
            // the gazette issue with this id
            String id = q.get("id");
            for (JsonObject act : PortalData.list(data.og.getAsJsonArray("acts"))) {
                if (id != null && id.equals(String.valueOf(PortalData.lng(act, "og")))) {
                    doc = PortalData.doc("Gazette " + PortalData.str(act, "collection") + " "
                            + PortalData.str(act, "number"), null, PortalData.str(act, "date"), true);
                    break;
                }
            }
        } else if (p.equals("Portal/viewdoc") || p.equals("CyvaRelPortal/viewdoc")) {
            doc = viewdoc(data, q);
        } else if (p.startsWith("CyvaRelPortal/reg/viewAct/")) {
            doc = regActPage(data, data.regActByUuid(last));
        } else if (p.startsWith("CyvaRelPortal/supa/viewAct/")) {
            doc = data.document(last);
        } else if (p.startsWith("CyvaRelPortal/mml/viewAct/")) {
            JsonObject item = data.mmlItemById(last);
            doc = item == null ? null : data.document(PortalData.str(item, "uuid"));
        } else if (p.equals("CyvaRelPortal/RegistarServlet")) {
            doc = childActs(data, q.get("pu"));
        } else if (p.equals("CyvaRelPortal/actIdCard")) {
            doc = idCard(data, q.get("actid"));
        }

        if (doc == null) {
            ex.getResponseHeaders().set("X-Extension", "html");
            PortalStub.send(ex, 404, "text/html; charset=utf-8",
                    page("Страница није пронађена", "<p>" + escape(path) + "</p>").getBytes(StandardCharsets.UTF_8));
        } else if (PortalData.bool(doc, "pdf")) {
            ex.getResponseHeaders().set("X-Extension", "pdf");
            PortalStub.send(ex, 200, "application/pdf", pdf(PortalData.str(doc, "title")));
        } else {
            ex.getResponseHeaders().set("X-Extension", "html");
            String html = PortalData.str(doc, "html");
            if (html == null) {
                html = "<h2>Члан 1.</h2><p>" + escape(PortalData.str(doc, "body")) + "</p>";
                if (PortalData.str(doc, "date") != null) {
                    html += "<h2>Члан 2.</h2><p>Објављено " + escape(PortalData.str(doc, "date")) + ".</p>";
                }
            }
            PortalStub.send(ex, 200, "text/html; charset=utf-8",
                    page(PortalData.str(doc, "title"), html).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** viewdoc: by uuid, else by the register act id (its gazette PDF when findpdfurl and no content), else by act id and doc type. */
    private static JsonObject viewdoc(PortalData data, Map<String, String> q) {
        if (q.get("uuid") != null && !q.get("uuid").isEmpty()) {
            return data.document(q.get("uuid"));
        }
        if (q.get("regactid") != null) {
            JsonObject act = data.regActById(Long.parseLong(q.get("regactid")));
            return "true".equals(q.get("findpdfurl")) ? regActPage(data, act) : regContent(data, act);
        }
        if (q.get("actid") != null) {
            String type = q.get("doctype");
            String id = q.get("actid");
            if ("og".equals(type)) {
                JsonObject act = data.ogAct(Long.parseLong(id));
                return act == null ? null : PortalData.doc(PortalData.str(act, "name"), PortalData.str(act, "body"),
                        PortalData.str(act, "date"), PortalData.str(act, "url") == null);
            } else if ("lsd".equals(type)) {
                JsonObject item = data.mmlItemById(id);
                return item == null ? null : data.document(PortalData.str(item, "uuid"));
            } else {
                return regContent(data, data.regActById(Long.parseLong(id)));
            }
        }
        return null;
    }

    /** The act's content, or its gazette PDF when it has no content. */
    private static JsonObject regActPage(PortalData data, JsonObject act) {
        if (act == null) {
            return null;
        }
        if (PortalData.str(act, "url") == null) {
            String gazette = PortalData.str(act, "gazette");
            return gazette == null ? null : data.document(gazette);
        }
        return regContent(data, act);
    }

    private static JsonObject regContent(PortalData data, JsonObject act) {
        return act == null ? null : PortalData.doc(PortalData.str(act, "title"), PortalData.str(act, "body"),
                PortalData.str(act, "date"), false);
    }

    /** The child acts of the act with the hierarchy mark, as links to their act screens. */
    private static JsonObject childActs(PortalData data, String hm) {
        JsonObject act = hm == null ? null : data.regActByHm(hm);
        if (act == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<h2>Подзаконски акти</h2><ul>");
        for (JsonObject child : data.childActs(act)) {
            html.append("<li><a href=\"").append(PAGE_HOST).append("CyvaRelPortal/reg/viewAct/")
                    .append(PortalData.str(child, "uuid")).append("\">")
                    .append(escape(PortalData.str(child, "title"))).append("</a></li>");
        }
        html.append("</ul>");
        JsonObject doc = PortalData.doc(PortalData.str(act, "title"), null, null, false);
        doc.addProperty("html", html.toString());
        return doc;
    }

    private static JsonObject idCard(PortalData data, String actId) {
        JsonObject act = actId == null ? null : data.regActById(Long.parseLong(actId));
        if (act == null) {
            return null;
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Врста акта", data.regDocTypeName(act)});
        rows.add(new String[]{"Област", data.regAreaName(act, 1)});
        rows.add(new String[]{"Група", data.regAreaName(act, 2)});
        rows.add(new String[]{"Датум", PortalData.str(act, "date")});
        StringBuilder html = new StringBuilder("<h2>Лична карта акта</h2><table>");
        for (String[] row : rows) {
            html.append("<tr><th>").append(escape(row[0])).append("</th><td>").append(escape(row[1])).append("</td></tr>");
        }
        html.append("</table>");
        JsonObject doc = PortalData.doc(PortalData.str(act, "title"), null, null, false);
        doc.addProperty("html", html.toString());
        return doc;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static final String CYRILLIC = "абвгдђежзијклљмнњопрстћуфхцчџш";
    private static final String[] LATIN = {"a", "b", "v", "g", "d", "dj", "e", "z", "z", "i", "j", "k", "l", "lj", "m",
            "n", "nj", "o", "p", "r", "s", "t", "c", "u", "f", "h", "c", "c", "dz", "s"};

    /** A one-page PDF showing the title, in Latin letters (the built-in font has no Cyrillic). */
    static byte[] pdf(String title) {
        StringBuilder latin = new StringBuilder();
        for (char c : (title == null ? "" : title).toCharArray()) {
            int i = CYRILLIC.indexOf(Character.toLowerCase(c));
            String l = i < 0 ? String.valueOf(c) : LATIN[i];
            latin.append(i >= 0 && Character.isUpperCase(c) ? Character.toUpperCase(l.charAt(0)) + l.substring(1) : l);
        }
        String text = latin.toString().replaceAll("[^\\x20-\\x7E]", "?")
                .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
