/*
 * Holds the SOQL query templates for the event app as format strings. The %s and %d placeholders
 * are filled in the order they appear in the text, most often with an event id for the
 * Hitachi_Event__c filter. Each query's columns line up with the @SerializedName keys of the model
 * classes beside it, so each JSON record a query returns maps field by field onto its model.
 */
package com.elbelio.hitachievents.data.model;

public interface SOQLQuery {

    /**
     * Takes no placeholders and can be used as is; only events whose EventStatus__c is true come
     * back.
     */
    String EVENT_LIST_QUERY = "SELECT Name, Event_ID__c, Chatter_Group_Name__c, Start_Date__c, "
            + "End_Date__c, Days__c, Event_Background_Image_URL__c, Event_Geolocation__c, "
            + "ImageDocId__c, Description__c, OurUrl__c, Location_Event__c, Event_City__c, "
            + "Event_Country__c "
            + "FROM Hitachi_Event__c WHERE EventStatus__c = True";

    /**
     * Columns match the keys Speaker maps, giving one row per speaker of the event named by the
     * single %s.
     */
    String SPEAKER_LIST_QUERY = "SELECT Speaker_Id__c, VipSpeaker__c, SpeakerShow_Order__c, SpeakerImage__c, Speaker_Bio__c, Name, "
            + "Speaker_Company__c, SpeakerImageId__c, Speaker_Designation__c "
            + "FROM Speaker__c where Hitachi_Event__c = '%s'";

    /**
     * Selects the flat speaker columns that SpeakersInfo and Session map, plus Timeslot__c and
     * Day__c, for every day of the event.
     */
    String SESSION_LIST_QUERY_V1 = "SELECT Session_Id__c, Speaker_Name__c, SpeakerImageId__c, "
            + "Name, Timeslot__c, Session_Location__c, Is_Not_a_Session__c, "
            + "Surveys_Completed__c, Survey_Completed_Per__c, Surveys_Sum__c, "
            + "Time_Slot_Session_Name__c, Program_Description__c, "
            + "SessionPresentationDocId__c, Speaker_Bio__c, Speakers_Company__c, "
            + "Day__c "
            + "FROM Session__c where Hitachi_Event__c = '%s' ORDER BY Day_Timeslot__c";

    /**
     * Takes two arguments in order, the event id for %s and a day number for %d; because %d sits
     * inside quotes, day 2 renders as Day__c ='2'.
     */
    String SESSION_LIST_QUERY = "SELECT Session_Id__c, SpeakerImageURL__c, Name, Day_Timeslot__c, "
            + "Session_Location__c, Is_Not_a_Session__c, "
            + "Surveys_Completed__c, Survey_Completed_Per__c, Surveys_Sum__c, "
            + "Time_Slot_Session_Name__c, Program_Description__c, "
            + "SessionPresentationDocId__c "
            + "FROM Session__c where Hitachi_Event__c = '%s' and Day__c ='%d' "
            + "ORDER BY Day_Timeslot__c";

    /**
     * Pulls just the columns Session maps for name, geolocation and description, with the latest
     * day first.
     */
    String SESSION_LOCATION_QUERY = "SELECT Name, Session_Geolocation__c, Program_Description__c "
            + "FROM Session__c where Hitachi_Event__c = '%s' ORDER BY Day__c DESC";

    /**
     * Reads speaker fields through the Speaker__r relationship, which SessionSpeaker unwraps into
     * a nested Speaker. It filters by session id rather than event id and drops rows without a
     * speaker.
     */
    String SESSION_SPEAKERS_QUERY = "SELECT Speaker__r.SpeakerImage__c, Speaker__r.Speaker_Bio__c, "
            + "Speaker__r.Name, Speaker__r.Speaker_Company__c, Speaker__r.SpeakerImageId__c , Speaker__r.Speaker_Designation__c "
            + "FROM Session_Occurrences__c WHERE Session_ID__c = '%s' and Speaker__c != null";

    /**
     * Filters by session id and MyFlg__c = 1, returning the columns SessionRating maps.
     */
    String SESSION_RATINGS_QUERY = "SELECT Id, Rating__c, MyFlg__c, Rating_Number__c, Name "
            + "FROM Session_Survey__c where Session__c = '%s' and MyFlg__c = 1";

    /**
     * The agenda, announcement and contact lists all read EventGuide__c and differ only in the
     * EventType__c value and the columns picked.
     */
    String AGENDA_LIST_QUERY = "SELECT Agenda__c, Day_pick__c, EventTime__c, EventGuide_Location__c, start_time__c "
            + "FROM EventGuide__c WHERE Hitachi_Event__c = '%s' and EventType__c = 'Agenda' "
            + "ORDER BY start_time__c";

    String ANNOUNCEMENT_LIST_QUERY = "SELECT Agenda__c, AnnouncementDetails__c "
            + "FROM EventGuide__c WHERE Hitachi_Event__c = '%s' and EventType__c = 'Announcement' "
            + "and Active__c = True ORDER BY OrderNumber__c";

    String CONTACT_LIST_QUERY = "SELECT Agenda__c, AnnouncementDetails__c, contact_type__c "
            + "FROM EventGuide__c WHERE Hitachi_Event__c = '%s' and EventType__c = 'contact' "
            + "and Active__c = True ORDER BY OrderNumber__c";

    String FLOOR_MAPS_QUERY = "SELECT MapActive__c, MapDescription__c, MapImageDocId__c, "
            + "MapName__c, MapOrderBy__c "
            + "FROM EventMaps_i__c where Hitachi_Event__c = '%s' and MapActive__c = True "
            + "ORDER BY MapOrderBy__c";

    /**
     * Columns match SurveyQuestion's keys; only active questions come back, sorted by
     * Order_Number__c.
     */
    String EVENT_SURVEY_QUERY = "SELECT SurveyQ_Id__c, Active__c, Allow_Comment__c, "
            + "Choices__c, Day__c, Hitachi_Event__c, Order_Number__c, Question__c, "
            + "Order_Question__c, Type__c, Required__c "
            + "FROM Survey_Question__c where Hitachi_Event__c ='%s' "
            + "and Active__c = True ORDER BY Order_Number__c";

    String EVENT_ATTENDEES_QUERY = "SELECT Attendee_Confirmation_Number__c, Is_Registered__c, "
            + "Email__c, Attendee_userID__c "
            + "FROM Attendee__c WHERE Hitachi_Event__c = '%s' "
            + "AND Is_Registered__c = True";

    /**
     * Takes two arguments in order, the event id and then the attendee email.
     */
    String QRCODE_QUERY = "SELECT QR_Code__c, Attendee_Confirmation_Number__c, CompanyName__c, "
            + "Is_Registered__c, Salutation__c, FirstName__c, LastName__c, Title__c, "
            + "Email__c, Company_Address1__c, Company_Address2__c, City__c, State_Province__c, "
            + "Zip_Postal_Code__c, Country__c "
            + "FROM Attendee__c WHERE Hitachi_Event__c = '%s' and Email__c = '%s'";

    String EXHIBITOR_LIST_QUERY = "SELECT Name, ImageURL__c, ExhibitorBooth__c, ExhibitorDescription__c, "
            + "ExhibitorLogo__c, ExhibitorName__c, ExhibitorWebsite__c, ExhibitorImageDocId__c, "
            + "SponsorStatus__c "
            + "FROM EventExhibitors__c where Hitachi_Event_Expo__c = '%s' ORDER BY ExhibitorName__c";

    /**
     * Uses the same filter and argument order as QRCODE_QUERY, event id then email.
     */
    String PROFILE_QUERY = "SELECT QR_Code__c, Attendee_Confirmation_Number__c, Is_Registered__c, "
            + "Salutation__c, FirstName__c,"
            + " LastName__c, Title__c, Email__c, "
            + "CompanyName__c, Company_Address1__c, Company_Address2__c, City__c, State_Province__c, "
            + "Zip_Postal_Code__c, Country__c "
            + "FROM Attendee__c WHERE Hitachi_Event__c = '%s' and Email__c = '%s'";

    /**
     * A narrower form of the attendee lookup that returns only the confirmation number,
     * registration flag and email.
     */
    String REGISTRATION_STATE_QUERY = "SELECT Attendee_Confirmation_Number__c, Is_Registered__c, "
            + "Email__c "
            + "FROM Attendee__c WHERE Hitachi_Event__c = '%s' and Email__c = '%s'";

}
