/*
 * Holds one document's metadata as a flat set of nullable fields that callers fill through setters
 * and read through getters. Every field carries Gson's @Expose, so it is still written and read
 * when the Gson instance is built to skip fields without that annotation. No method computes or
 * validates anything: each getter returns the stored value and each setter overwrites it. Related
 * pairs, such as an id and its display string or a plain value and its Html counterpart, stay
 * consistent only if the caller sets both. The nested DbDocumentType enum supplies the values of
 * the dbDocumentType field.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Every field uses a wrapper type or String, so null stands for a value that was never set. With
 * default Gson settings, null fields are left out of the JSON entirely, so consumers must treat a
 * missing key and a null value the same way. No serialVersionUID is declared, so the JVM derives
 * one from the class shape, and adding or removing a field changes it for Java serialization.
 */
public class DocumentInfo implements Serializable {
    /**
     * Long rather than long, so a document without an id carries null instead of 0.
     */
    @Expose
    private Long id;

    /**
     * Gson writes this as the constant's name, for example RegLawAct, so renaming a constant
     * changes the JSON that readers of older data expect.
     */
    @Expose
    private DbDocumentType dbDocumentType;

    /**
     * Each id and its Str counterpart (type, authority, area, parent area) are separate fields.
     * Setting the id does not refresh the string, so a caller changing one must set both.
     */
    @Expose
    private Long documentTypeId;
    @Expose
    private Long documentAuthorityId;
    @Expose
    private String documentTypeStr;
    @Expose
    private String documentAuthorityStr;
    @Expose
    private Long areaId;
    @Expose
    private String areaStr;
    /**
     * Nothing checks that parentAreaId relates to areaId; both are stored exactly as given.
     */
    @Expose
    private Long parentAreaId;
    @Expose
    private String parentAreaStr;
    /**
     * Integer, so null means no year. Nothing here derives this year from yearValidFrom,
     * yearValidTo or the String slgNumberYear, or checks it against them.
     */
    @Expose
    private Integer year;
    @Expose
    private String slgNumber;
    /**
     * Kept as preformatted text with no parsing or format check, so consumers receive whatever
     * format the producer wrote.
     */
    @Expose
    private String publishDateStr;
    /**
     * Stored as an opaque String; nothing in this class interprets it.
     */
    @Expose
    private String documentTypeDefaultSort;

    @Expose
    private Long slgNumberId;
    /**
     * No check enforces yearValidFrom <= yearValidTo, and either bound may be null on its own, for
     * example a range with only yearValidFrom set.
     */
    @Expose
    private Integer yearValidFrom;
    @Expose
    private Integer yearValidTo;

    /**
     * Unlike the other fields, the three slgNumber parts are public, so code can read or write
     * them directly as well as through their getters and setters; both routes touch the same
     * field.
     */
    @Expose
    public String slgNumberType;

    @Expose
    public String slgNumberYear;

    @Expose
    public String slgNumberCountry;

    /**
     * brojGlasila and brojGlasilaStr are set separately, and no setter copies one into the other.
     */
    @Expose
    private String brojGlasila;

    @Expose
    private String brojGlasilaStr;

    /**
     * A Boolean wrapper has three states: true, false, or null when never set. Unboxing it in a
     * plain if statement throws NullPointerException when it is null.
     */
    @Expose
    private Boolean regLawActsIsSubarea;

    /**
     * The mark and regLawActsHierarchyMarkForSort are stored independently, so changing the mark
     * without updating the sort key leaves the two out of step.
     */
    @Expose
    private String regLawActsHierarchyMark;

    @Expose
    private String regLawActsHierarchyMarkForSort;

    @Expose
    private String regLawActsAbstract;

    @Expose
    private String regLawActsSuperscript;

    @Expose
    private String regLawActsSubscript;

    /**
     * actUuid, rootActUuid and parentActUuid are plain Strings. Nothing checks their format or how
     * they relate to each other.
     */
    @Expose
    private String actUuid;

    @Expose
    private String rootActUuid;

    @Expose
    private String parentActUuid;

    @Expose
    private String htmlUuid;

    @Expose
    private Long vrstaSudaId;

    @Expose
    private String vrstaSuda;

    @Expose
    private String oznakaBrojPredmeta;

    /**
     * Each Html field sits beside a plain counterpart (oznakaBrojPredmeta, osporenAkt,
     * propisPresudjenja, relevantnoPravo). The two are set independently, and this class does no
     * escaping or conversion between them.
     */
    @Expose
    private String oznakaBrojPredmetaHtml;

    @Expose
    private String blizeOdredjenje;

    @Expose
    private String nacinObjavljivanja;

    @Expose
    private String nazivSuda;

    @Expose
    private String sudskoOdeljenje;

    @Expose
    private String pravnaMaterija;

    @Expose
    private String pravnaPodmaterija;

    @Expose
    private String pravnaOblast;

    @Expose
    private String osporenAkt;

    @Expose
    private String osporenAktHtml;

    @Expose
    private String propisPresudjenja;

    @Expose
    private String propisPresudjenjaHtml;

    @Expose
    private String relevantnoPravo;

    @Expose
    private String relevantnoPravoHtml;

    @Expose
    private String defVrstaIshodPostupka;

    @Expose
    private String ishodPostupka;

    /**
     * Like publishDateStr, these dates are text. No parsing happens here, so comparing two values
     * compares strings, not dates.
     */
    @Expose
    private String datumDonosenjaAkta;

    @Expose
    private String datumUsvajanjaPravnogShvatanja;

    @Expose
    private String defPodatakObjavljivanja;

    @Expose
    private String defProizvod;

    @Expose
    private String defProizvodKratak;

    @Expose
    private String objavaHtml;

    @Expose
    private String editorMark;

    /**
     * The four css...Class values are stored as given; nothing checks that they name existing
     * style classes.
     */
    @Expose
    private String cssSuperscriptClass;

    @Expose
    private String cssTitleClass;

    @Expose
    private String cssSubscriptClass;

    @Expose
    private String cssDescriptionClass;

    /**
     * Nullable, like regLawActsIsSubarea. Nothing here gives it a default, so whether null means
     * show or hide is up to each consumer.
     */
    @Expose
    private Boolean showEditorMark;

    /**
     * Five fixed level ids are kept as separate fields rather than a list. Unused levels stay
     * null, and no rule here ties them to areaId or requires lower levels to be filled first.
     */
    @Expose
    private Long regAreaLevel1;
    @Expose
    private Long regAreaLevel2;
    @Expose
    private Long regAreaLevel3;
    @Expose
    private Long regAreaLevel4;
    @Expose
    private Long regAreaLevel5;

    /**
     * Leaves every field null. A public no-arg constructor lets Gson and other reflective code
     * create the instance before filling it; without one, Gson falls back to allocating the object
     * without running any constructor.
     */
    public DocumentInfo()
    {

    }

    /**
     * Getters return the stored reference with no defaulting, so an unset field comes back as
     * null.
     */
    public Long getId()
    {
        return id;
    }

    /**
     * Setters accept null and overwrite unconditionally; calling one twice keeps only the last
     * value.
     */
    public void setId(Long id)
    {
        this.id = id;
    }


    public DbDocumentType getDbDocumentType()
    {
        return dbDocumentType;
    }

    public void setDbDocumentType(DbDocumentType dbDocumentType)
    {
        this.dbDocumentType = dbDocumentType;
    }


    public Integer getYear()
    {
        return year;
    }

    public void setYear(Integer year)
    {
        this.year = year;
    }

    public String getSlgNumber()
    {
        return slgNumber;
    }

    public void setSlgNumber(String slgNumber)
    {
        this.slgNumber = slgNumber;
    }

    public String getPublishDateStr()
    {
        return publishDateStr;
    }

    public void setPublishDateStr(String publishDateStr)
    {
        this.publishDateStr = publishDateStr;
    }

    /**
     * The one-line accessors below behave the same way: a plain read or overwrite, with no
     * validation.
     */
    public Long getSlgNumberId() {return slgNumberId;}

    public void setSlgNumberId(Long slgNumberId) {this.slgNumberId = slgNumberId;}

    public Integer getYearValidFrom() {return yearValidFrom;}

    public void setYearValidFrom(Integer yearValidFrom) {this.yearValidFrom = yearValidFrom;}

    public Integer getYearValidTo() {return yearValidTo;}

    public void setYearValidTo(Integer yearValidTo) {this.yearValidTo = yearValidTo;}

    public String getSlgNumberType() {return slgNumberType;}

    public void setSlgNumberType(String slgNumberType) {this.slgNumberType = slgNumberType;}

    public String getSlgNumberCountry() {return slgNumberCountry;}

    public void setSlgNumberCountry(String slgNumberCountry) {this.slgNumberCountry = slgNumberCountry;}

    public String getSlgNumberYear() {return slgNumberYear;}

    public void setSlgNumberYear(String slgNumberYear) {this.slgNumberYear = slgNumberYear;}

    public Long getDocumentTypeId() {return documentTypeId;}

    public void setDocumentTypeId(Long documentTypeId) {this.documentTypeId = documentTypeId;}

    public Long getDocumentAuthorityId() {return documentAuthorityId;}

    public void setDocumentAuthorityId(Long documentAuthorityId) {this.documentAuthorityId = documentAuthorityId;}

    public Long getAreaId() {return areaId;}

    public void setAreaId(Long areaId) {this.areaId = areaId;}

    public Long getParentAreaId() {return parentAreaId;}

    public void setParentAreaId(Long parentAreaId) {this.parentAreaId = parentAreaId;}

    public String getDocumentTypeStr() {return documentTypeStr;}

    public void setDocumentTypeStr(String documentTypeStr) {this.documentTypeStr = documentTypeStr;}

    public String getDocumentTypeDefaultSort() {return documentTypeDefaultSort;}

    public void setDocumentTypeDefaultSort(String documentTypeDefaultSort) {this.documentTypeDefaultSort = documentTypeDefaultSort;}

    public String getDocumentAuthorityStr() {return documentAuthorityStr;}

    public void setDocumentAuthorityStr(String documentAuthorityStr) {this.documentAuthorityStr = documentAuthorityStr;}

    public String getAreaStr() {return areaStr;}

    public void setAreaStr(String areaStr) {this.areaStr = areaStr;}

    public String getParentAreaStr() {return parentAreaStr;}

    public void setParentAreaStr(String parentAreaStr) {this.parentAreaStr = parentAreaStr;}

    public String getBrojGlasila() {return brojGlasila;}

    public void setBrojGlasila(String brojGlasila) {this.brojGlasila = brojGlasila;}

    public String getBrojGlasilaStr() {return brojGlasilaStr;}

    public void setBrojGlasilaStr(String brojGlasilaStr) {this.brojGlasilaStr = brojGlasilaStr;}

    /**
     * Named get rather than is because the type is the Boolean wrapper; the JavaBeans is-prefix
     * applies only to primitive boolean. May return null.
     */
    public Boolean getRegLawActsIsSubarea() {return regLawActsIsSubarea;}

    public void setRegLawActsIsSubarea(Boolean regLawActsIsSubarea) {this.regLawActsIsSubarea = regLawActsIsSubarea;}

    public String getRegLawActsHierarchyMark() {return regLawActsHierarchyMark;}

    public void setRegLawActsHierarchyMark(String regLawActsHierarchyMark) {this.regLawActsHierarchyMark = regLawActsHierarchyMark;}


    /**
     * Returns the sort key exactly as stored; it is not recomputed from regLawActsHierarchyMark.
     */
    public String getRegLawActsHierarchyMarkForSort() {return regLawActsHierarchyMarkForSort;}

    public void setRegLawActsHierarchyMarkForSort(String regLawActsHierarchyMarkForSort) {this.regLawActsHierarchyMarkForSort = regLawActsHierarchyMarkForSort;}

    public String getRegLawActsAbstract() {return regLawActsAbstract;}

    public void setRegLawActsAbstract(String regLawActsAbstract) {this.regLawActsAbstract = regLawActsAbstract;}

    public String getRegLawActsSuperscript() {return regLawActsSuperscript;}

    public void setRegLawActsSuperscript(String regLawActsSuperscript) {this.regLawActsSuperscript = regLawActsSuperscript;}

    public String getRegLawActsSubscript() {return regLawActsSubscript;}

    public void setRegLawActsSubscript(String regLawActsSubscript) {this.regLawActsSubscript = regLawActsSubscript;}

    public String getHtmlUuid() {return htmlUuid;}

    public void setHtmlUuid(String htmlUuid) {this.htmlUuid = htmlUuid;}

    public Long getVrstaSudaId() {return vrstaSudaId;}

    public void setVrstaSudaId(Long vrstaSudaId) {this.vrstaSudaId = vrstaSudaId;}

    public String getVrstaSuda() {return vrstaSuda;}

    public void setVrstaSuda(String vrstaSuda) {this.vrstaSuda = vrstaSuda;}

    public String getOznakaBrojPredmeta() {return oznakaBrojPredmeta;}

    public void setOznakaBrojPredmeta(String oznakaBrojPredmeta) {this.oznakaBrojPredmeta = oznakaBrojPredmeta;}

    public String getOznakaBrojPredmetaHtml() {return oznakaBrojPredmetaHtml;}

    public void setOznakaBrojPredmetaHtml(String oznakaBrojPredmetaHtml) {this.oznakaBrojPredmetaHtml = oznakaBrojPredmetaHtml;}

    public String getBlizeOdredjenje() {return blizeOdredjenje;}

    public void setBlizeOdredjenje(String blizeOdredjenje) {this.blizeOdredjenje = blizeOdredjenje;}

    public String getNacinObjavljivanja() {return nacinObjavljivanja;}

    public void setNacinObjavljivanja(String nacinObjavljivanja) {this.nacinObjavljivanja = nacinObjavljivanja;}

    public String getNazivSuda() {return nazivSuda;}

    public void setNazivSuda(String nazivSuda) {this.nazivSuda = nazivSuda;}

    public String getSudskoOdeljenje() {return sudskoOdeljenje;}

    public void setSudskoOdeljenje(String sudskoOdeljenje) {this.sudskoOdeljenje = sudskoOdeljenje;}

    public String getPravnaMaterija() {return pravnaMaterija;}

    public void setPravnaMaterija(String pravnaMaterija) {this.pravnaMaterija = pravnaMaterija;}

    public String getPravnaPodmaterija() {return pravnaPodmaterija;}

    public void setPravnaPodmaterija(String pravnaPodmaterija) {this.pravnaPodmaterija = pravnaPodmaterija;}

    public String getPravnaOblast() {return pravnaOblast;}

    public void setPravnaOblast(String pravnaOblast) {this.pravnaOblast = pravnaOblast;}

    public String getOsporenAkt() {return osporenAkt;}

    public void setOsporenAkt(String osporenAkt) {this.osporenAkt = osporenAkt;}

    public String getOsporenAktHtml() {return osporenAktHtml;}

    public void setOsporenAktHtml(String osporenAktHtml) {this.osporenAktHtml = osporenAktHtml;}

    public String getPropisPresudjenja() {return propisPresudjenja;}

    public void setPropisPresudjenja(String propisPresudjenja) {this.propisPresudjenja = propisPresudjenja;}

    public String getPropisPresudjenjaHtml() {return propisPresudjenjaHtml;}

    public void setPropisPresudjenjaHtml(String propisPresudjenjaHtml) {this.propisPresudjenjaHtml = propisPresudjenjaHtml;}

    public String getRelevantnoPravo() {return relevantnoPravo;}

    public void setRelevantnoPravo(String relevantnoPravo) {this.relevantnoPravo = relevantnoPravo;}

    public String getRelevantnoPravoHtml() {return relevantnoPravoHtml;}

    public void setRelevantnoPravoHtml(String relevantnoPravoHtml) {this.relevantnoPravoHtml = relevantnoPravoHtml;}

    public String getDefVrstaIshodPostupka() {return defVrstaIshodPostupka;}

    public void setDefVrstaIshodPostupka(String defVrstaIshodPostupka) {this.defVrstaIshodPostupka = defVrstaIshodPostupka;}

    public String getIshodPostupka() {return ishodPostupka;}

    public void setIshodPostupka(String ishodPostupka) {this.ishodPostupka = ishodPostupka;}

    public String getDatumDonosenjaAkta() {return datumDonosenjaAkta;}

    public void setDatumDonosenjaAkta(String datumDonosenjaAkta) {this.datumDonosenjaAkta = datumDonosenjaAkta;}

    public String getDatumUsvajanjaPravnogShvatanja() {return datumUsvajanjaPravnogShvatanja;}

    public void setDatumUsvajanjaPravnogShvatanja(String datumUsvajanjaPravnogShvatanja) {this.datumUsvajanjaPravnogShvatanja = datumUsvajanjaPravnogShvatanja;}

    public String getDefPodatakObjavljivanja() {return defPodatakObjavljivanja;}

    public void setDefPodatakObjavljivanja(String defPodatakObjavljivanja) {this.defPodatakObjavljivanja = defPodatakObjavljivanja;}

    public String getDefProizvod() {return defProizvod;}

    public void setDefProizvod(String defProizvod) {this.defProizvod = defProizvod;}

    public String getDefProizvodKratak() {return defProizvodKratak;}

    public void setDefProizvodKratak(String defProizvodKratak) {this.defProizvodKratak = defProizvodKratak;}

    public String getObjavaHtml() {return objavaHtml;}

    public void setObjavaHtml(String objavaHtml) {this.objavaHtml = objavaHtml;}

    public String getEditorMark() {return editorMark;}

    public void setEditorMark(String editorMark) {this.editorMark = editorMark;}

    public String getCssSuperscriptClass() {return cssSuperscriptClass;}

    public void setCssSuperscriptClass(String cssSuperscriptClass) {this.cssSuperscriptClass = cssSuperscriptClass;}

    public String getCssTitleClass() {return cssTitleClass;}

    public void setCssTitleClass(String cssTitleClass) {this.cssTitleClass = cssTitleClass;}

    public String getCssSubscriptClass() {return cssSubscriptClass;}

    public void setCssSubscriptClass(String cssSubscriptClass) {this.cssSubscriptClass = cssSubscriptClass;}

    public String getCssDescriptionClass() {return cssDescriptionClass;}

    public void setCssDescriptionClass(String cssDescriptionClass) {this.cssDescriptionClass = cssDescriptionClass;}

    /**
     * May return null; unboxing the result directly into a boolean throws NullPointerException
     * when the flag was never set.
     */
    public Boolean getShowEditorMark() {return showEditorMark;}

    public void setShowEditorMark(Boolean showEditorMark) {this.showEditorMark = showEditorMark;}

    public Long getRegAreaLevel1() {return regAreaLevel1;}

    public void setRegAreaLevel1(Long regAreaLevel1) {this.regAreaLevel1 = regAreaLevel1;}

    public Long getRegAreaLevel2() {return regAreaLevel2;}

    public void setRegAreaLevel2(Long regAreaLevel2) {this.regAreaLevel2 = regAreaLevel2;}

    public Long getRegAreaLevel3() {return regAreaLevel3;}

    public void setRegAreaLevel3(Long regAreaLevel3) {this.regAreaLevel3 = regAreaLevel3;}

    public Long getRegAreaLevel4() {return regAreaLevel4;}

    public void setRegAreaLevel4(Long regAreaLevel4) {this.regAreaLevel4 = regAreaLevel4;}

    public Long getRegAreaLevel5() {return regAreaLevel5;}

    public void setRegAreaLevel5(Long regAreaLevel5) {this.regAreaLevel5 = regAreaLevel5;}

    public String getParentActUuid() {return parentActUuid;}

    public void setParentActUuid(String parentActUuid) {this.parentActUuid = parentActUuid;}

    public String getActUuid() {return actUuid;}

    public void setActUuid(String actUuid) {this.actUuid = actUuid;}

    public String getRootActUuid() {return rootActUuid;}

    public void setRootActUuid(String rootActUuid) {this.rootActUuid = rootActUuid;}

    /**
     * Every Java enum is already Serializable. Both Java serialization and Gson encode a constant
     * by its name, so reordering the constants leaves stored forms readable, while renaming or
     * removing one does not. Gson reads an unknown name as null rather than failing.
     */
    public enum DbDocumentType implements Serializable
    {
        OgNum,
        LawAct,
        Ad,
        LawAdActAttachment,
        RegLawAct,
        RegLawActAttachment
    }

}
