/*
 * Part of the portal stand-in (see PortalStub), for tests and the start command: the invented data
 * of stubs/portal-data.json and the API answers worked out from it, as JSON with the field names of
 * the app's DTOs.
 */
package com.cyvarel.prins.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

final class PortalData {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static final List<String> OG_SLGLRS = Arrays.asList("NP", "PG2010", "MUTG");
    static final List<String> OG_ARHSLGL = Arrays.asList("SGARHSTARO", "PGARHSTARO", "SLARHSTARO", "MUARHSTARO");
    private static final int UNIFIED_LIMIT = 10;
    private static final int LATEST_COUNT = 5;

    final JsonObject root;
    final JsonObject reg;
    final JsonObject og;
    final JsonObject supa;
    final JsonObject mml;

    private PortalData(JsonObject root) {
        this.root = root;
        this.reg = root.getAsJsonObject("reg");
        this.og = root.getAsJsonObject("og");
        this.supa = root.getAsJsonObject("supa");
        this.mml = root.getAsJsonObject("mml");
    }

    static PortalData load(Path file) {
        try {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            return new PortalData(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- users ----

    JsonObject user(String username) {
        return find(root.getAsJsonArray("users"), u -> str(u, "username").equals(username));
    }

    boolean hasRole(String username, String role) {
        JsonObject user = user(username);
        return user != null && user.getAsJsonArray("roles").contains(new com.google.gson.JsonPrimitive(role));
    }

    /** UserInfoDTO */
    JsonObject userInfo(String username) {
        JsonObject user = user(username);
        JsonObject info = new JsonObject();
        info.addProperty("username", username);
        info.add("roles", user.getAsJsonArray("roles").deepCopy());
        return info;
    }

    // ---- register ----

    /** List of LinkDTO: the newest acts first. */
    JsonArray regLatest() {
        List<JsonObject> acts = list(reg.getAsJsonArray("acts"));
        acts.sort(Comparator.comparing((JsonObject a) -> sortableDate(str(a, "date"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject act : acts.subList(0, Math.min(LATEST_COUNT, acts.size()))) {
            result.add(link(str(act, "title"), str(act, "uuid"), lng(act, "id")));
        }
        return result;
    }

    /** RegisterSearchFilterDTO: the subregisters (top areas), doc types and authorities. */
    JsonObject regFilter() {
        JsonObject filter = new JsonObject();
        filter.add("areas", regAreas(0));
        filter.add("docTypes", selectItems(reg.getAsJsonArray("docTypes"), x -> true));
        filter.add("authorities", selectItems(reg.getAsJsonArray("authorities"), x -> true));
        return filter;
    }

    /** The areas right below parentId, as SelectItemDTOs. */
    JsonArray regAreas(long parentId) {
        return selectItems(reg.getAsJsonArray("areas"), a -> lng(a, "parent") == parentId);
    }

    /** List of LinkDTO: the group's laws (and acts that have child acts), then its sub-areas. */
    JsonArray regLawsAndSubareas(long groupId) {
        JsonArray result = new JsonArray();
        for (JsonObject act : list(reg.getAsJsonArray("acts"))) {
            if (regArea(act, 2) == groupId && (lng(act, "docType") == 2 || !childActs(act).isEmpty())) {
                result.add(link(str(act, "title"), str(act, "uuid"), lng(act, "id")));
            }
        }
        for (JsonObject sub : list(reg.getAsJsonArray("subareas"))) {
            if (lng(sub, "group") == groupId) {
                result.add(link(str(sub, "name"), str(sub, "key"), null));
            }
        }
        return result;
    }

    /** RegSearchResult for a RegSearchRequest. */
    JsonObject regSearch(JsonObject rq) {
        List<Long> docTypes = ids(rq, "dids");
        List<Long> authorities = ids(rq, "aids");
        Long areaId = lng(rq, "raid");
        Long parentAreaId = lng(rq, "praid");
        JsonArray levels = rq.has("l") && rq.get("l").isJsonArray() ? rq.getAsJsonArray("l") : new JsonArray();
        String parentAct = str(rq, "pau");

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject act : list(reg.getAsJsonArray("acts"))) {
            if (!keywords(str(act, "title"), str(rq, "tk"), bool(rq, "tmo"))
                    || !keywords(str(act, "body"), str(rq, "bk"), bool(rq, "bmo"))
                    || !matches(docTypes, lng(act, "docType"))
                    || !matches(authorities, lng(act, "authority"))) {
                continue;
            }
            List<Long> areas = longs(act.getAsJsonArray("areas"));
            if (areaId != null && areaId > -1 && !areas.contains(areaId)
                    || parentAreaId != null && parentAreaId > -1 && !areas.contains(parentAreaId)) {
                continue;
            }
            boolean inLevels = true;
            for (int i = 0; i < levels.size(); i++) {
                if (levels.get(i).isJsonNull() || levels.get(i).getAsLong() < 0) {
                    continue;
                }
                if (i >= areas.size() || areas.get(i) != levels.get(i).getAsLong()) {
                    inLevels = false;
                }
            }
            if (!inLevels) {
                continue;
            }
            if (parentAct != null && !parentAct.isEmpty()
                    && !parentAct.equals(str(act, "uuid")) && !parentAct.equals(str(act, "parent"))) {
                continue;
            }
            hits.add(regItem(act));
        }
        return page(hits, lng(rq, "limit"));
    }

    JsonObject regActById(long id) {
        return find(reg.getAsJsonArray("acts"), a -> lng(a, "id") == id);
    }

    JsonObject regActByUuid(String uuid) {
        return find(reg.getAsJsonArray("acts"), a -> uuid.equals(str(a, "uuid")));
    }

    JsonObject regActByHm(String hm) {
        return find(reg.getAsJsonArray("acts"), a -> hm.equals(str(a, "hm")));
    }

    List<JsonObject> childActs(JsonObject act) {
        List<JsonObject> children = new ArrayList<>();
        String uuid = str(act, "uuid");
        if (uuid != null) {
            for (JsonObject a : list(reg.getAsJsonArray("acts"))) {
                if (uuid.equals(str(a, "parent"))) {
                    children.add(a);
                }
            }
        }
        return children;
    }

    /** ActViewDTO, or null when there is no such act. */
    JsonObject regActView(JsonObject act) {
        if (act == null) {
            return null;
        }
        JsonObject view = new JsonObject();
        view.addProperty("areaId", regArea(act, 2));
        view.addProperty("baseTitle", str(act, "title"));
        view.addProperty("url", str(act, "url"));
        view.addProperty("id", lng(act, "id"));
        view.addProperty("doctype", "reg");
        view.addProperty("title", str(act, "title"));
        view.addProperty("actAbstract", str(act, "abstract") == null ? "" : str(act, "abstract"));
        view.add("tabs", new JsonArray());
        view.add("links", links(act, "links"));
        view.add("attachments", new JsonArray());
        view.add("references", links(act, "references"));
        view.add("htmlLinks", links(act, "htmlLinks"));
        view.add("previousVersions", links(act, "previousVersions"));
        view.addProperty("hm", str(act, "hm"));
        view.addProperty("sid", bool(act, "sid"));
        if (act.has("ssl")) {
            view.addProperty("ssl", bool(act, "ssl"));
        }
        return view;
    }

    /** {"hasChildActs": …} for the act with the hierarchy mark. */
    JsonObject regHasChildActs(String hm) {
        JsonObject act = regActByHm(hm);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasChildActs", act != null && !childActs(act).isEmpty());
        return answer;
    }

    String regAreaName(JsonObject act, int level) {
        long id = regArea(act, level);
        JsonObject area = find(reg.getAsJsonArray("areas"), a -> lng(a, "id") == id);
        return area == null ? "" : str(area, "name");
    }

    String regDocTypeName(JsonObject act) {
        return name(reg.getAsJsonArray("docTypes"), lng(act, "docType"));
    }

    private long regArea(JsonObject act, int level) {
        JsonArray areas = act.getAsJsonArray("areas");
        return level < areas.size() ? areas.get(level).getAsLong() : -1;
    }

    /** RegSearchResultItem */
    private JsonObject regItem(JsonObject act) {
        JsonObject item = new JsonObject();
        item.addProperty("id", lng(act, "id"));
        item.addProperty("uuid", str(act, "uuid"));
        item.addProperty("title", str(act, "title"));
        item.addProperty("areaLevel2", regAreaName(act, 1));
        item.addProperty("areaLevel3", regAreaName(act, 2));
        item.addProperty("docType", regDocTypeName(act));
        return item;
    }

    // ---- official gazette (NP, PG2010, MUTG) and gazette archives ----

    boolean isOgCollection(String service, String collection) {
        return ("slglrs".equals(service) ? OG_SLGLRS : OG_ARHSLGL).contains(collection);
    }

    /** SlglrsSearchFilterDTO or ArhslglSearchFilterDTO. */
    JsonObject ogFilter(String service, String collection) {
        JsonObject filter = new JsonObject();
        filter.add("docTypesLaws", selectItems(og.getAsJsonArray("docTypesLaws"), x -> true));
        filter.add("docTypesAds", selectItems(og.getAsJsonArray("docTypesAds"), x -> true));
        if ("slglrs".equals(service)) {
            filter.add("authorities", selectItems(og.getAsJsonArray("authorities"), a -> bool(a, "active")));
        } else {
            filter.add("activeAuthorities", selectItems(og.getAsJsonArray("authorities"), a -> bool(a, "active")));
            filter.add("inactiveAuthorities", selectItems(og.getAsJsonArray("authorities"), a -> !bool(a, "active")));
            // every year from the collection's oldest act to its newest, newest first
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (JsonObject act : ogActs(collection)) {
                min = Math.min(min, year(str(act, "date")));
                max = Math.max(max, year(str(act, "date")));
            }
            JsonArray years = new JsonArray();
            for (int y = max; y >= min; y--) {
                years.add(selectItem(y, String.valueOf(y)));
            }
            filter.add("years", years);
        }
        return filter;
    }

    /** ArhslglSearchResult for an ArhslglSearchRequest. */
    JsonObject ogSearch(String collection, JsonObject rq) {
        boolean law = bool(rq, "il");
        String number = str(rq, "n");
        List<Long> authorities = ids(rq, "aids");
        List<Long> docTypes = ids(rq, "dids");
        Long yearFrom = lng(rq, "yf");
        Long yearTo = lng(rq, "yt");

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject act : ogActs(collection)) {
            int year = year(str(act, "date"));
            if (bool(act, "law") != law
                    || number != null && !number.trim().isEmpty() && !numberMatches(str(act, "number"), number.trim())
                    // authorities are chosen for laws only
                    || law && !matches(authorities, lng(act, "authority"))
                    || !matches(docTypes, lng(act, "docType"))
                    || !keywords(str(act, "name"), str(rq, "tk"), bool(rq, "tmo"))
                    || !keywords(str(act, "body"), str(rq, "bk"), bool(rq, "bmo"))
                    || yearFrom != null && yearFrom > -1 && year < yearFrom
                    || yearTo != null && yearTo > -1 && year > yearTo) {
                continue;
            }
            hits.add(ogItem(act));
        }
        return page(hits, lng(rq, "limit"));
    }

    /** SlglrsActViewDTO, or null. */
    JsonObject ogActView(long id) {
        JsonObject act = ogAct(id);
        if (act == null) {
            return null;
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("id", id);
        dto.addProperty("documentTypeStr", ogDocTypeName(act));
        dto.addProperty("authorityStr", name(og.getAsJsonArray("authorities"), lng(act, "authority")));
        dto.addProperty("name", str(act, "name"));
        dto.addProperty("url", str(act, "url"));
        dto.addProperty("hasNoContent", str(act, "url") == null);
        dto.addProperty("law", bool(act, "law"));
        dto.addProperty("documentTypeId", lng(act, "docType"));
        dto.addProperty("authorityId", lng(act, "authority"));
        dto.addProperty("ogNumberId", lng(act, "og"));
        dto.addProperty("ogName", str(act, "collection"));
        dto.addProperty("ogNumber", str(act, "number"));
        dto.addProperty("ogYear", String.valueOf(year(str(act, "date"))));
        dto.addProperty("ogDate", str(act, "date"));
        JsonObject view = new JsonObject();
        view.add("act", dto);
        view.add("attachments", new JsonArray());
        return view;
    }

    JsonObject ogAct(long id) {
        return find(og.getAsJsonArray("acts"), a -> lng(a, "id") == id);
    }

    List<JsonObject> ogActs(String collection) {
        List<JsonObject> acts = new ArrayList<>();
        for (JsonObject act : list(og.getAsJsonArray("acts"))) {
            if (collection.equals(str(act, "collection"))) {
                acts.add(act);
            }
        }
        return acts;
    }

    String ogDocTypeName(JsonObject act) {
        return name(og.getAsJsonArray(bool(act, "law") ? "docTypesLaws" : "docTypesAds"), lng(act, "docType"));
    }

    /** ArhslglSearchResultItem */
    private JsonObject ogItem(JsonObject act) {
        JsonObject item = new JsonObject();
        item.addProperty("id", lng(act, "id"));
        item.addProperty("ogId", lng(act, "og"));
        item.addProperty("name", str(act, "name"));
        item.addProperty("number", str(act, "number"));
        item.addProperty("authority", name(og.getAsJsonArray("authorities"), lng(act, "authority")));
        item.addProperty("docType", ogDocTypeName(act));
        item.addProperty("date", str(act, "date"));
        return item;
    }

    /** "45" finds "45/2015"; a full "45/2015" finds just that number. */
    private static boolean numberMatches(String actNumber, String wanted) {
        return actNumber != null && (actNumber.equalsIgnoreCase(wanted) || actNumber.startsWith(wanted + "/"));
    }

    // ---- court practice ----

    /** SupaSearchFilterDTO */
    JsonObject supaFilter() {
        JsonObject filter = new JsonObject();
        filter.add("courtTypes", selectItems(supa.getAsJsonArray("courtTypes"), x -> true));
        return filter;
    }

    JsonArray supaCourts(long courtType) {
        return selectItems(supa.getAsJsonArray("courts"), c -> lng(c, "type") == courtType);
    }

    JsonArray supaDepartments(long court) {
        return selectItems(supa.getAsJsonArray("departments"), d -> lng(d, "court") == court);
    }

    /** The subtypes of the content type whose flag is set: sentence (sent), reasoning (desc), legal view (resp). */
    JsonArray supaContentSubtypes(boolean desc, boolean sent, boolean resp) {
        long type = sent ? 0 : desc ? 1 : resp ? 2 : -1;
        return selectItems(supa.getAsJsonArray("contentSubtypes"), s -> lng(s, "contentType") == type);
    }

    /** SupaSearchResult for a SupaSearchRequest. */
    JsonObject supaSearch(JsonObject rq) {
        String regulation = str(rq, "reg");
        String actNumber = str(rq, "act");
        Long courtType = lng(rq, "ct");
        Long court = lng(rq, "c");
        Long department = lng(rq, "d");
        long contentType = bool(rq, "sent") ? 0 : bool(rq, "desc") ? 1 : bool(rq, "resp") ? 2 : -1;
        Long subtype = contentType == 0 ? lng(rq, "spid") : contentType == 1 ? lng(rq, "opid")
                : contentType == 2 ? lng(rq, "pspid") : null;

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject decision : list(supa.getAsJsonArray("decisions"))) {
            JsonObject courtData = supaCourt(decision);
            if (!keywords(str(decision, "name"), str(rq, "tk"), true)
                    || !keywords(str(decision, "body"), str(rq, "bk"), true)
                    || !contains(str(decision, "regulation") + " " + str(decision, "relevantLaw"), regulation)
                    || !contains(str(decision, "relevantLaw"), str(rq, "relLaw"))
                    || !contains(str(decision, "number"), actNumber)
                    || courtType != null && courtType > -1 && lng(courtData, "type") != courtType.longValue()
                    || court != null && court > -1 && lng(decision, "court") != court.longValue()
                    || department != null && department > -1 && !department.equals(lng(decision, "department"))
                    || contentType > -1 && lng(decision, "contentType") != contentType
                    || subtype != null && subtype > -1 && !subtype.equals(lng(decision, "subtype"))) {
                continue;
            }
            hits.add(supaItem(decision));
        }
        return page(hits, lng(rq, "limit"));
    }

    JsonObject supaDecision(String uuid) {
        return find(supa.getAsJsonArray("decisions"), d -> uuid.equals(str(d, "uuid")));
    }

    /** SupaActViewDTO, or null. */
    JsonObject supaActView(String uuid) {
        JsonObject decision = supaDecision(uuid);
        if (decision == null) {
            return null;
        }
        JsonObject court = supaCourt(decision);
        JsonObject info = new JsonObject();
        info.addProperty("htmlUuid", uuid);
        info.addProperty("vrstaSudaId", lng(court, "type"));
        info.addProperty("vrstaSuda", name(supa.getAsJsonArray("courtTypes"), lng(court, "type")));
        info.addProperty("oznakaBrojPredmeta", str(decision, "number"));
        info.addProperty("blizeOdredjenje", str(decision, "closer"));
        String department = lng(decision, "department") == null ? ""
                : ", " + name(supa.getAsJsonArray("departments"), lng(decision, "department"));
        info.addProperty("sudskoOdeljenje", "<p>" + PortalPages.escape(str(court, "name") + department) + "</p>");
        info.addProperty("pravnaMaterija", str(decision, "matter"));
        info.addProperty("pravnaOblast", str(decision, "area"));
        info.addProperty("propisPresudjenja", str(decision, "regulation"));
        info.addProperty("propisPresudjenjaHtml", html(str(decision, "regulation")));
        info.addProperty("relevantnoPravo", str(decision, "relevantLaw"));
        info.addProperty("relevantnoPravoHtml", html(str(decision, "relevantLaw")));
        info.addProperty("datumDonosenjaAkta", str(decision, "date"));
        info.addProperty("nacinObjavljivanja", str(decision, "issuer"));
        info.addProperty("objavaHtml", html(str(decision, "issuer")
                + (str(decision, "issuePage") == null ? "" : ", " + str(decision, "issuePage"))));
        JsonObject view = new JsonObject();
        view.addProperty("url", uuid);
        view.addProperty("title", str(decision, "name"));
        view.add("documentInfo", info);
        view.addProperty("returnedCollectionSize", 1);
        view.addProperty("hasNoContent", false);
        view.addProperty("sortNazivSuda", str(court, "name"));
        view.addProperty("vrstaSudaId", lng(court, "type"));
        view.addProperty("vrstaSuda", name(supa.getAsJsonArray("courtTypes"), lng(court, "type")));
        view.addProperty("blizeOdredjenje", str(decision, "closer"));
        view.addProperty("nacinObjavljivanja", str(decision, "issuer"));
        view.add("references", links(decision, "references"));
        return view;
    }

    private JsonObject supaCourt(JsonObject decision) {
        long id = lng(decision, "court");
        return find(supa.getAsJsonArray("courts"), c -> lng(c, "id") == id);
    }

    /** SupaSearchResultItem */
    private JsonObject supaItem(JsonObject decision) {
        JsonObject item = new JsonObject();
        item.addProperty("htmlUuid", str(decision, "uuid"));
        item.addProperty("name", str(decision, "name"));
        item.addProperty("courtName", str(supaCourt(decision), "name"));
        item.addProperty("subjectId", str(decision, "number"));
        item.addProperty("date", str(decision, "date"));
        item.addProperty("issuer", str(decision, "issuer"));
        item.addProperty("issuePage", str(decision, "issuePage"));
        return item;
    }

    // ---- opinions, models, literature ----

    /** MmlSearchFilterDTO: every authority group, and the kinds of the group (of all groups when null). */
    JsonObject mmlFilter(Long group) {
        JsonObject filter = new JsonObject();
        filter.add("authorityGroups", selectItems(mml.getAsJsonArray("authorityGroups"), x -> true));
        filter.add("authorityKinds", selectItems(mml.getAsJsonArray("authorityKinds"),
                k -> group == null || lng(k, "group") == group.longValue()));
        return filter;
    }

    /** MmlSearchResult for an MmlSearchRequest. */
    JsonObject mmlSearch(JsonObject rq) {
        Long group = lng(rq, "agi");
        Long kind = lng(rq, "aki");
        List<String> find = new ArrayList<>();
        if (bool(rq, "oc")) find.add("opinion");
        if (bool(rq, "qc")) find.add("qa");
        if (bool(rq, "mc")) find.add("model");
        if (bool(rq, "lc")) find.add("literature");

        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : list(mml.getAsJsonArray("items"))) {
            JsonObject kindData = mmlKind(item);
            if (!keywords(str(item, "closer"), str(rq, "tk"), true)
                    || !keywords(str(item, "body"), str(rq, "bk"), true)
                    || group != null && group > -1 && lng(kindData, "group") != group.longValue()
                    || kind != null && kind > -1 && lng(item, "kind") != kind.longValue()
                    || !find.isEmpty() && !find.contains(str(item, "find"))
                    || !contains(str(item, "principalAct"), str(rq, "pa"))
                    || !contains(str(item, "otherActs"), str(rq, "oa"))
                    || !contains(str(item, "number"), str(rq, "aln"))) {
                continue;
            }
            hits.add(mmlItem(item));
        }
        return page(hits, lng(rq, "limit"));
    }

    JsonObject mmlItemById(String id) {
        return find(mml.getAsJsonArray("items"), i -> String.valueOf(lng(i, "id")).equals(id));
    }

    /** LsdSearchResultDTO, or null. */
    JsonObject mmlActView(String id) {
        JsonObject item = mmlItemById(id);
        if (item == null) {
            return null;
        }
        JsonObject kind = mmlKind(item);
        JsonObject info = new JsonObject();
        info.addProperty("dataId", String.valueOf(lng(item, "id")));
        info.addProperty("dataHtmlUuid", str(item, "uuid"));
        info.addProperty("typeName", str(item, "type"));
        info.addProperty("typeRootName", str(item, "typeRoot"));
        info.addProperty("authorityName", str(kind, "name"));
        info.addProperty("authorityKindId", String.valueOf(lng(kind, "id")));
        info.addProperty("authorityKindName", str(kind, "name"));
        info.addProperty("authorityGroupId", String.valueOf(lng(kind, "group")));
        info.addProperty("authorityGroupName", name(mml.getAsJsonArray("authorityGroups"), lng(kind, "group")));
        info.addProperty("dataEnactmentDate", str(item, "date"));
        info.addProperty("dataShowEnactmentDate", true);
        info.addProperty("dataActLabelNumber", str(item, "number"));
        info.addProperty("dataActCloserDesignation", str(item, "closer"));
        info.addProperty("dataPrincipalAct", str(item, "principalAct"));
        info.addProperty("dataPrincipalActHtml", html(str(item, "principalAct")));
        info.addProperty("dataOtherActs", str(item, "otherActs"));
        info.addProperty("dataOtherActsHtml", html(str(item, "otherActs")));
        info.addProperty("sourceName", str(item, "source"));
        info.addProperty("sourceHtml", html(str(item, "source")));
        info.addProperty("dataArchived", bool(item, "archived"));
        JsonObject view = new JsonObject();
        view.add("lsdDocumentInfo", info);
        view.addProperty("returnedCollectionSize", 1);
        view.add("references", links(item, "references"));
        return view;
    }

    private JsonObject mmlKind(JsonObject item) {
        long id = lng(item, "kind");
        return find(mml.getAsJsonArray("authorityKinds"), k -> lng(k, "id") == id);
    }

    /** MmlSearchResultItem */
    private JsonObject mmlItem(JsonObject item) {
        JsonObject result = new JsonObject();
        result.addProperty("id", lng(item, "id"));
        result.addProperty("closerDesignation", str(item, "closer"));
        result.addProperty("type", str(item, "typeRoot"));
        result.addProperty("authority", str(mmlKind(item), "name"));
        result.addProperty("principalAct", str(item, "principalAct"));
        result.addProperty("sourceName", str(item, "source"));
        return result;
    }

    // ---- unified search ----

    /** UnifiedSearchResultWrapper: title matches of every collection, at most 10 each, with the totals. */
    JsonObject unifiedSearch(JsonObject rq) {
        String tk = str(rq, "tk");
        JsonObject map = new JsonObject();
        long total = 0;
        total += unified(map, "REG", list(reg.getAsJsonArray("acts")), "title", tk, this::regItem);
        List<String> collections = new ArrayList<>(OG_SLGLRS);
        collections.addAll(OG_ARHSLGL);
        for (String collection : collections) {
            total += unified(map, collection, ogActs(collection), "name", tk, this::ogItem);
        }
        total += unified(map, "MML", list(mml.getAsJsonArray("items")), "closer", tk, this::mmlItem);
        total += unified(map, "SUPA", list(supa.getAsJsonArray("decisions")), "name", tk, this::supaItem);
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("limit", UNIFIED_LIMIT);
        wrapper.addProperty("resultSize", total);
        wrapper.add("resultMap", map);
        return wrapper;
    }

    private static long unified(JsonObject map, String key, List<JsonObject> items, String titleField, String tk,
                                Function<JsonObject, JsonObject> toItem) {
        JsonArray shown = new JsonArray();
        long count = 0;
        for (JsonObject item : items) {
            if (tk != null && !tk.trim().isEmpty() && keywords(str(item, titleField), tk, true)) {
                count++;
                if (shown.size() < UNIFIED_LIMIT) {
                    shown.add(toItem.apply(item));
                }
            }
        }
        map.add(key, shown);
        map.addProperty(key + "_total", count);
        return count;
    }

    // ---- pages' lookups ----

    /** A document's title, body and whether it is a PDF, by content uuid; null when unknown. */
    JsonObject document(String uuid) {
        for (JsonObject act : list(reg.getAsJsonArray("acts"))) {
            if (uuid.equals(str(act, "url"))) {
                return doc(str(act, "title"), str(act, "body"), str(act, "date"), false);
            }
        }
        JsonObject doc = find(reg.getAsJsonArray("docs"), d -> uuid.equals(str(d, "uuid")));
        if (doc != null) {
            return doc(str(doc, "title"), str(doc, "body"), null, bool(doc, "pdf"));
        }
        JsonObject act = find(og.getAsJsonArray("acts"), a -> uuid.equals(str(a, "url")));
        if (act != null) {
            return doc(str(act, "name"), str(act, "body"), str(act, "date"), false);
        }
        JsonObject decision = supaDecision(uuid);
        if (decision != null) {
            return doc(str(decision, "name"), str(decision, "body"), str(decision, "date"), false);
        }
        JsonObject item = find(mml.getAsJsonArray("items"), i -> uuid.equals(str(i, "uuid")));
        if (item != null) {
            return doc(str(item, "closer"), str(item, "body"), str(item, "date"), false);
        }
        return null;
    }

    static JsonObject doc(String title, String body, String date, boolean pdf) {
        JsonObject doc = new JsonObject();
        doc.addProperty("title", title);
        doc.addProperty("body", body);
        doc.addProperty("date", date);
        doc.addProperty("pdf", pdf);
        return doc;
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Long lng(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : null;
    }

    static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<Long> longs(JsonArray array) {
        List<Long> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsLong());
        }
        return list;
    }

    static JsonObject find(JsonArray array, Predicate<JsonObject> test) {
        for (JsonObject o : list(array)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    private static String name(JsonArray array, Long id) {
        JsonObject o = id == null ? null : find(array, x -> lng(x, "id").longValue() == id);
        return o == null ? "" : str(o, "name");
    }

    /** SelectItemDTO list of the entries ({id, name}) that pass the test. */
    private static JsonArray selectItems(JsonArray array, Predicate<JsonObject> test) {
        JsonArray items = new JsonArray();
        for (JsonObject o : list(array)) {
            if (test.test(o)) {
                items.add(selectItem(lng(o, "id"), str(o, "name")));
            }
        }
        return items;
    }

    private static JsonObject selectItem(long key, String label) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("label", label);
        return item;
    }

    /** LinkDTO */
    private static JsonObject link(String name, String url, Long regId) {
        JsonObject link = new JsonObject();
        link.addProperty("name", name);
        link.addProperty("url", url);
        link.addProperty("regId", regId);
        return link;
    }

    private static JsonArray links(JsonObject o, String key) {
        JsonArray links = new JsonArray();
        for (JsonObject l : list(o.getAsJsonArray(key))) {
            links.add(link(str(l, "name"), str(l, "url"), lng(l, "regId")));
        }
        return links;
    }

    /** A search page: resultSize is every hit, result the first limit of them. */
    private static JsonObject page(List<JsonObject> hits, Long limit) {
        int shown = limit == null || limit < 0 ? hits.size() : (int) Math.min(limit, hits.size());
        JsonArray result = new JsonArray();
        for (JsonObject hit : hits.subList(0, shown)) {
            result.add(hit);
        }
        JsonObject page = new JsonObject();
        page.addProperty("limit", limit == null ? hits.size() : limit);
        page.addProperty("resultSize", hits.size());
        page.add("result", result);
        return page;
    }

    /** The ids of a request list, without the "all" key -1; empty means no filter. */
    private static List<Long> ids(JsonObject rq, String key) {
        List<Long> ids = new ArrayList<>();
        if (rq.has(key) && rq.get(key).isJsonArray()) {
            for (JsonElement e : rq.getAsJsonArray(key)) {
                if (!e.isJsonNull() && e.getAsLong() > -1) {
                    ids.add(e.getAsLong());
                }
            }
        }
        return ids;
    }

    private static boolean matches(List<Long> ids, Long value) {
        return ids.isEmpty() || ids.contains(value);
    }

    /**
     * Case-insensitive: every word of the keywords in the text when they must all occur, otherwise
     * any one of them. No keywords match everything.
     */
    static boolean keywords(String text, String keywords, boolean all) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return true;
        }
        String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (String word : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            boolean found = lower.contains(word);
            if (all && !found) {
                return false;
            }
            if (!all && found) {
                return true;
            }
        }
        return all;
    }

    private static boolean contains(String text, String wanted) {
        return wanted == null || wanted.trim().isEmpty()
                || text != null && text.toLowerCase(Locale.ROOT).contains(wanted.trim().toLowerCase(Locale.ROOT));
    }

    private static String html(String text) {
        return text == null || text.trim().isEmpty() ? null : "<p>" + PortalPages.escape(text) + "</p>";
    }

    static int year(String date) {
        return Integer.parseInt(date.substring(date.length() - 4));
    }

    /** "dd.MM.yyyy" as "yyyyMMdd". */
    private static String sortableDate(String date) {
        return date == null ? "" : date.substring(6) + date.substring(3, 5) + date.substring(0, 2);
    }
}
