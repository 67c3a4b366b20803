/*
 * Groups Salesforce object type names under the marker interface Table, one constant per survey
 * object.
 */
package com.elbelio.hitachievents.data.model;

public interface SOQLSchema  {

     interface Table    {   }

     interface SessionSurvey  extends Table    {
         String OBJECT_TYPE = "Session_Survey__c";
     }

     interface EventSurvey  extends Table    {
         String OBJECT_TYPE = "Survey_Response__c";
     }

}
