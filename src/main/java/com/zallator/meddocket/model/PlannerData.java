/*
 * Holds one planner appointment as a Gson payload and a local row. Every field is bound to a
 * service key by its constant, and the Model hooks do nothing. The appointment is split into date,
 * time and meridian strings, and the reminder repeats that split beside a boolean switch. Building
 * or parsing a full date and time is left to callers.
 */
package com.zallator.meddocket.model;

import com.zallator.meddocket.dao.DAO;
import com.zallator.meddocket.dao.DAOException;
import com.google.gson.annotations.SerializedName;

/**
 * An appointment in the planner, with its optional reminder.
 */
public class PlannerData extends Base implements WsModel, Model {

    private static final String ID = "ID";
    private static final String APPOINTMENT_DATE = "AppointmentDate";
    private static final String TIME = "Time";
    private static final String MERIDIAN = "Meridian";
    private static final String REMINDER = "Reminder";
    private static final String REMINDER_DATE = "ReminderDate";
    private static final String REMINDER_TIME = "ReminderTime";
    private static final String REMINDER_MERIDIAN = "ReminderMeridian";
    private static final String SUBJECT = "Subject";
    private static final String DESCRIPTION = "Description";
    private static final String EMAIL_ID = "EmailID";
    private static final String REMINDERFOR = "ReminderFor";

    /**
     * id is bound to the ID key, so getId and setId work on the value the service sends under ID.
     */
    @SerializedName(ID)
    private Long id;
    @SerializedName(APPOINTMENT_DATE)
    private String appointmentDate;
    /**
     * time and meridian are separate strings, and neither is checked against the other.
     */
    @SerializedName(TIME)
    private String time;
    @SerializedName(MERIDIAN)
    private String meridian;
    /**
     * reminder is a primitive boolean, so an absent or null Reminder key leaves it false.
     */
    @SerializedName(REMINDER)
    private boolean reminder;
    /**
     * The reminder date, time and meridian are kept even when reminder is false; nothing here
     * clears them.
     */
    @SerializedName(REMINDER_DATE)
    private String reminderDate;
    @SerializedName(REMINDER_TIME)
    private String reminderTime;
    @SerializedName(REMINDER_MERIDIAN)
    private String reminderMeridian;
    @SerializedName(SUBJECT)
    private String subject;
    @SerializedName(DESCRIPTION)
    private String description;
    /**
     * emailId is free text, and no address check is made here.
     */
    @SerializedName(EMAIL_ID)
    private String emailId;
    /**
     * reminderfor is stored under the ReminderFor key; its getter and setter keep the lowercase f.
     */
    @SerializedName(REMINDERFOR)
    private String reminderfor;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMeridian() {
        return meridian;
    }

    public void setMeridian(String meridian) {
        this.meridian = meridian;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getReminderMeridian() {
        return reminderMeridian;
    }

    public void setReminderMeridian(String reminderMeridian) {
        this.reminderMeridian = reminderMeridian;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getReminderfor() {
        return reminderfor;
    }

    public void setReminderfor(String reminderfor) {
        this.reminderfor = reminderfor;
    }

    /**
     * No work happens before create or update, so values are saved exactly as set.
     */
    @Override
    public void beforeCreate(DAO dao) throws DAOException {
        //noop
    }

    @Override
    public void beforeUpdate(DAO dao) throws DAOException {
        //noop
    }
}
