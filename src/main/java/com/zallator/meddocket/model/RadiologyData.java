/*
 * Holds one radiology record as a Gson payload and a local row, with each field tied to a service
 * key by its constant and Model hooks that do nothing. Attached files are not modelled as objects.
 * Each file list stays a single string, so adding or removing an entry means editing that string.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * A radiology record. ImageFile and PdfFile hold comma separated "url~label" entries.
 */
public class RadiologyData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String IMAGE_ID = "ImageId";
    private static final String TYPE_OF_IMAGE = "TypeOfImage";
    private static final String TEST_DATE = "TestDate";
    private static final String PLATES = "Plates";
    private static final String REPORT = "Report";
    private static final String REPORT_COUNT = "ReportCount";
    private static final String IMAGE_FILE = "ImageFile";
    private static final String PDF_FILE = "PdfFile";

    @SerializedName(ID)
    private Long id;
    /**
     * imageId is separate from id and stays null until it is set or read from the ImageId key.
     */
    @SerializedName(IMAGE_ID)
    private Long imageId;
    @SerializedName(TYPE_OF_IMAGE)
    private String typeOfImage;
    @SerializedName(TEST_DATE)
    private String testDate;
    /**
     * plates and report are free text.
     */
    @SerializedName(PLATES)
    private String plates;
    @SerializedName(REPORT)
    private String report;
    /**
     * reportCount is text, not an Integer, so it must be parsed before counting. Nothing here
     * keeps it equal to the number of entries in the file strings.
     */
    @SerializedName(REPORT_COUNT)
    private String reportCount;
    /**
     * imageFile is held as one string; nothing here splits or validates its entries.
     */
    @SerializedName(IMAGE_FILE)
    private String imageFile;
    /**
     * pdfFile is held as a single string in the same way as imageFile.
     */
    @SerializedName(PDF_FILE)
    private String pdfFile;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getTypeOfImage() {
        return typeOfImage;
    }

    public void setTypeOfImage(String typeOfImage) {
        this.typeOfImage = typeOfImage;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getPlates() {
        return plates;
    }

    public void setPlates(String plates) {
        this.plates = plates;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getReportCount() {
        return reportCount;
    }

    public void setReportCount(String reportCount) {
        this.reportCount = reportCount;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getPdfFile() {
        return pdfFile;
    }

    public void setPdfFile(String pdfFile) {
        this.pdfFile = pdfFile;
    }

    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
