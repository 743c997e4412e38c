/*
 * Holds one family member's full profile, from login name, password and names through address,
 * contact numbers and medical markers to last-access details, with every service field bound by
 * Gson to the JSON key held in the matching constant. Apart from plain accessors, the class
 * defines identity: equals and hashCode both rely on getUserId(), which this class does not
 * declare, rather than on id. The before-create and before-update hooks are empty. The local flags
 * are plain fields that no other setter changes as a side effect.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * A family member's account and demographic record, stored in user_details and
 * last_access. authenticated, pro and modified are local flags and have no service key.
 */
public class UserData extends Base implements WsModel, Model {

    /**
     * Each constant is the exact, case-sensitive key used on the wire; a Java field can be renamed
     * freely, but changing a constant changes which JSON key is read and written.
     */
    private static final String ID = "ID";
    private static final String MED_DOCKET_ID = "MedDocketID";
    private static final String USER_NAME = "UserName";
    private static final String PASSWORD = "Password";
    private static final String FIRST_NAME = "FirstName";
    private static final String MIDDLE_NAME = "MiddleName";
    private static final String LAST_NAME = "LastName";
    private static final String GENDER = "Gender";
    private static final String DOB = "DOB";
    private static final String AGE = "Age";
    private static final String FATHER_HEIGHT = "FatherHeight";
    private static final String MOTHER_HEIGHT = "MotherHeight";
    private static final String TARGET_HEIGHT = "TargetHeight";
    private static final String PROFILE_PHOTO = "ProfilePhoto";
    private static final String CURRENT_ADDRESS = "CurrentAddress";
    private static final String PERMANENT_ADDRESS = "PermanentAddress";
    private static final String HOUSE_NO = "HouseNo";
    private static final String STREET_NAME = "StreetName";
    private static final String LOCALITY = "Locality";
    private static final String CITY = "City";
    private static final String PINCODE = "Pincode";
    private static final String STATE = "State";
    private static final String STATE_ID = "StateID";
    private static final String COUNTRY = "Country";
    private static final String COUNTRY_ID = "CountryID";
    private static final String EMAIL_ID = "EmailID";
    private static final String PHONE_NO_OFFICE = "PhoneNoOffice";
    private static final String PHONE_NO_RESIDENCE = "PhoneNoResidence";
    private static final String PHONE_NO_MOBILE = "PhoneNoMobile";
    private static final String AUSTRALIA_ANTIGEN = "AustraliaAntigen";
    private static final String BLOOD_GROUP = "BloodGroup";
    private static final String RH_FACTOR = "RhFactor";
    private static final String G6PD = "G6PD";
    private static final String HAEMOGLOBINOPATHIES = "Haemoglobinopathies";
    private static final String THALASSEMIA = "Thalassemia";
    private static final String THALASSEMIA_ID = "ThalassemiaID";
    private static final String IMPLANTS = "Implants";
    private static final String ORGAN_DONAR = "OrganDonar";
    private static final String HIV = "HIV";
    private static final String HYPERTENSIVE = "Hypertensive";
    private static final String DIABETIC = "Diabetic";
    private static final String SMOKER = "Smoker";
    private static final String LAST_LOGIN = "LastLogin";
    private static final String LAST_FAMILY_ACCESS_DATE = "LastFamilyAccessDate";
    private static final String LAST_ACCESS_BY = "LastAccessBy";

    /**
     * Bound to the ID key; equals and hashCode ignore it, so two records with different ids but
     * the same user id still compare equal.
     */
    @SerializedName(ID)
    private Long id;
    /**
     * A String while id is a Long, so it holds whatever text the service sends.
     */
    @SerializedName(MED_DOCKET_ID)
    private String medDocketId;
    @SerializedName(USER_NAME)
    private String userName;
    /**
     * Kept exactly as set; this class neither encrypts nor validates it.
     */
    @SerializedName(PASSWORD)
    private String password;
    @SerializedName(FIRST_NAME)
    private String firstName;
    @SerializedName(MIDDLE_NAME)
    private String middleName;
    @SerializedName(LAST_NAME)
    private String lastName;
    @SerializedName(GENDER)
    private String gender;
    /**
     * Date of birth and age are strings, so no format is enforced here; a consumer that computes
     * with them must parse them and handle text that does not parse.
     */
    @SerializedName(DOB)
    private String dob;
    @SerializedName(AGE)
    private String age;
    /**
     * Parent heights are boxed Doubles, so a missing key stays null rather than 0; unboxing a null
     * into a double throws NullPointerException. targetHeight, by contrast, is a String.
     */
    @SerializedName(FATHER_HEIGHT)
    private Double fatherHeight;
    @SerializedName(MOTHER_HEIGHT)
    private Double motherHeight;
    @SerializedName(TARGET_HEIGHT)
    private String targetHeight;
    @SerializedName(PROFILE_PHOTO)
    private String profilePhoto;
    @SerializedName(CURRENT_ADDRESS)
    private String currentAddress;
    @SerializedName(PERMANENT_ADDRESS)
    private String permanentAddress;
    @SerializedName(HOUSE_NO)
    private String houseNo;
    @SerializedName(STREET_NAME)
    private String streetName;
    @SerializedName(LOCALITY)
    private String locality;
    @SerializedName(CITY)
    private String city;
    /**
     * Numeric, so Gson needs a JSON number or numeric text here; any other text makes
     * deserialization fail.
     */
    @SerializedName(PINCODE)
    private Long pincode;
    /**
     * The state name and its id are separate fields that nothing here keeps in step; setting one
     * leaves the other as it was. The same holds for country and countryId below.
     */
    @SerializedName(STATE)
    private String state;
    /**
     * Typed Long like State.getStateId, so a picked State's id can be passed to setStateId without
     * conversion.
     */
    @SerializedName(STATE_ID)
    private Long stateId;
    @SerializedName(COUNTRY)
    private String country;
    /**
     * Integer, matching State.getCountryId, while stateId is a Long.
     */
    @SerializedName(COUNTRY_ID)
    private Integer countryId;
    @SerializedName(EMAIL_ID)
    private String emailId;
    @SerializedName(PHONE_NO_OFFICE)
    private String phoneNoOffice;
    @SerializedName(PHONE_NO_RESIDENCE)
    private String phoneNoResidence;
    @SerializedName(PHONE_NO_MOBILE)
    private String phoneNoMobile;
    @SerializedName(AUSTRALIA_ANTIGEN)
    private String australiaAntigen;
    @SerializedName(BLOOD_GROUP)
    private String bloodGroup;
    /**
     * Boxed, so an absent RhFactor key leaves null rather than 0.
     */
    @SerializedName(RH_FACTOR)
    private Integer rhFactor;
    @SerializedName(G6PD)
    private String g6pd;
    @SerializedName(HAEMOGLOBINOPATHIES)
    private String haemoglobinopathies;
    /**
     * The thalassemia text and its numeric id arrive under separate keys and are stored
     * independently.
     */
    @SerializedName(THALASSEMIA)
    private String thalassemia;
    @SerializedName(THALASSEMIA_ID)
    private Integer thalassemiaId;
    @SerializedName(IMPLANTS)
    private String implants;
    @SerializedName(ORGAN_DONAR)
    private String organDonar;
    @SerializedName(HIV)
    private String hiv;
    @SerializedName(HYPERTENSIVE)
    private String hypertensive;
    @SerializedName(DIABETIC)
    private String diabetic;
    @SerializedName(SMOKER)
    private String smoker;
    /**
     * The last-access values are stored as the strings the service sends; this class applies no
     * time zone or format to them.
     */
    @SerializedName(LAST_LOGIN)
    private String lastLogin;
    @SerializedName(LAST_FAMILY_ACCESS_DATE)
    private String lastFamilyAccessDate;
    @SerializedName(LAST_ACCESS_BY)
    private String lastAccessBy;
    /**
     * An Integer, so it is null until set or sent; reading it into an int without a null check
     * throws NullPointerException.
     */
    private Integer authenticated;
    /**
     * Primitive flags default to false, both on construction and when Gson finds no key for them.
     */
    private boolean pro;
    /**
     * Only setModified changes this flag; the other setters leave it alone, so callers that edit
     * fields must set it themselves.
     */
    private boolean modified;

    /**
     * Overrides the interface getter, so code that holds a record as Model or WsModel reads this
     * id.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getMedDocketId() {
        return medDocketId;
    }

    public void setMedDocketId(String medDocketId) {
        this.medDocketId = medDocketId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored string as is; ChangePasswordActivity tests the typed current password
     * against it with equals, so case and whitespace matter.
     */
    public String getPassword() {
        return password;
    }

    /**
     * ChangePasswordActivity passes the new password here, marks the record fresh and then calls
     * the DAO's update.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public Double getFatherHeight() {
        return fatherHeight;
    }

    public void setFatherHeight(Double fatherHeight) {
        this.fatherHeight = fatherHeight;
    }

    public Double getMotherHeight() {
        return motherHeight;
    }

    public void setMotherHeight(Double motherHeight) {
        this.motherHeight = motherHeight;
    }

    public String getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(String targetHeight) {
        this.targetHeight = targetHeight;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getPincode() {
        return pincode;
    }

    public void setPincode(Long pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Stores the id without touching state; a caller that changes the state must set both to keep
     * them consistent.
     */
    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The same holds as for setStateId: country is not updated from the id.
     */
    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhoneNoOffice() {
        return phoneNoOffice;
    }

    public void setPhoneNoOffice(String phoneNoOffice) {
        this.phoneNoOffice = phoneNoOffice;
    }

    public String getPhoneNoResidence() {
        return phoneNoResidence;
    }

    public void setPhoneNoResidence(String phoneNoResidence) {
        this.phoneNoResidence = phoneNoResidence;
    }

    public String getPhoneNoMobile() {
        return phoneNoMobile;
    }

    public void setPhoneNoMobile(String phoneNoMobile) {
        this.phoneNoMobile = phoneNoMobile;
    }

    public String getAustraliaAntigen() {
        return australiaAntigen;
    }

    public void setAustraliaAntigen(String australiaAntigen) {
        this.australiaAntigen = australiaAntigen;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public Integer getRhFactor() {
        return rhFactor;
    }

    public void setRhFactor(Integer rhFactor) {
        this.rhFactor = rhFactor;
    }

    public String getG6pd() {
        return g6pd;
    }

    public void setG6pd(String g6pd) {
        this.g6pd = g6pd;
    }

    public String getHaemoglobinopathies() {
        return haemoglobinopathies;
    }

    public void setHaemoglobinopathies(String haemoglobinopathies) {
        this.haemoglobinopathies = haemoglobinopathies;
    }

    public String getThalassemia() {
        return thalassemia;
    }

    public void setThalassemia(String thalassemia) {
        this.thalassemia = thalassemia;
    }

    public Integer getThalassemiaId() {
        return thalassemiaId;
    }

    public void setThalassemiaId(Integer thalassemiaId) {
        this.thalassemiaId = thalassemiaId;
    }

    public String getImplants() {
        return implants;
    }

    public void setImplants(String implants) {
        this.implants = implants;
    }

    public String getOrganDonar() {
        return organDonar;
    }

    public void setOrganDonar(String organDonar) {
        this.organDonar = organDonar;
    }

    public String getHiv() {
        return hiv;
    }

    public void setHiv(String hiv) {
        this.hiv = hiv;
    }

    public String getHypertensive() {
        return hypertensive;
    }

    public void setHypertensive(String hypertensive) {
        this.hypertensive = hypertensive;
    }

    public String getDiabetic() {
        return diabetic;
    }

    public void setDiabetic(String diabetic) {
        this.diabetic = diabetic;
    }

    public String getSmoker() {
        return smoker;
    }

    public void setSmoker(String smoker) {
        this.smoker = smoker;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastFamilyAccessDate() {
        return lastFamilyAccessDate;
    }

    public void setLastFamilyAccessDate(String lastFamilyAccessDate) {
        this.lastFamilyAccessDate = lastFamilyAccessDate;
    }

    public String getLastAccessBy() {
        return lastAccessBy;
    }

    public void setLastAccessBy(String lastAccessBy) {
        this.lastAccessBy = lastAccessBy;
    }

    /**
     * Returns null when never set.
     */
    public Integer getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(Integer authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * A plain assignment; nothing else reacts to the change.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Two records are the same family member when they have the same user id.
     */
    @Override
    public boolean equals(Object o) {
        // True only when the other object is a UserData, this record's user id is non-null, and
        // the two user ids are equal by their own equals; a record whose user id is null equals no
        // record, itself included.
        return o instanceof UserData && getUserId() != null && getUserId().equals(((UserData) o).getUserId());
    }

    @Override
    public int hashCode() {
        // Hashes the user id, or returns 0 when it is null, so records that equals treats as the
        // same always share a hash code.
        return getUserId() == null ? 0 : getUserId().hashCode();
    }

    /**
     * Empty hook: it takes the DAO but reads nothing from it and throws nothing, so a create runs
     * with the record exactly as the caller filled it.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    /**
     * The same holds for updates; ChangePasswordActivity sets the password and the fresh flag
     * itself before calling the DAO's update.
     */
    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
