/*
 * Turns navigation requests into Intents and starts them from the one Context given at
 * construction. Most methods open a fixed in-app screen and may attach one model object as an
 * extra under a key that the target activity defines. navigate(NavMenuItem) maps the string ids
 * from NavMenuProvider to screens, and navigate(Guide) maps guide enum values. navigateToViewer
 * chooses how to open a local file: a PDF viewer, an image viewer, or any installed app that can
 * view it. Every call starts the activity at once and keeps no state beyond the Context.
 */
package com.elbelio.hitachievents.ui.home.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import android.widget.Toast;

import com.elbelio.hitachievents.R;
import com.elbelio.hitachievents.data.model.Event;
import com.elbelio.hitachievents.data.model.Exhibitor;
import com.elbelio.hitachievents.data.model.Note;
import com.elbelio.hitachievents.data.model.Post;
import com.elbelio.hitachievents.data.model.Session;
import com.elbelio.hitachievents.data.model.Speaker;
import com.elbelio.hitachievents.ui.auth.AuthActivity;
import com.elbelio.hitachievents.ui.contact.ContactListActivity;
import com.elbelio.hitachievents.ui.doc.PdfViewerActivity;
import com.elbelio.hitachievents.ui.doc.PptViewerActivity;
import com.elbelio.hitachievents.ui.doc.WebViewActivity;
import com.elbelio.hitachievents.ui.events.details.EventDetailsActivity;
import com.elbelio.hitachievents.ui.exhibitors.ExhibitorListActivity;
import com.elbelio.hitachievents.ui.exhibitors.details.ExhibitorDetailsActivity;
import com.elbelio.hitachievents.ui.guide.GuideActivity;
import com.elbelio.hitachievents.ui.guide.agenda.AgendaListActivity;
import com.elbelio.hitachievents.ui.guide.announcement.AnnouncementListActivity;
import com.elbelio.hitachievents.ui.guide.model.Guide;
import com.elbelio.hitachievents.ui.home.HomeViewActivity;
import com.elbelio.hitachievents.ui.home.navigation.model.NavMenuItem;
import com.elbelio.hitachievents.ui.imageeditor.zoomable.ImageViewerActivity;
import com.elbelio.hitachievents.ui.map.MapsMarkerActivity;
import com.elbelio.hitachievents.ui.map.floor.FloorMapsActivity;
import com.elbelio.hitachievents.ui.more.MoreActivity;
import com.elbelio.hitachievents.ui.notes.NoteListActivity;
import com.elbelio.hitachievents.ui.notes.details.NoteDetailsActivity;
import com.elbelio.hitachievents.ui.poll.details.PollDetailsActivity;
import com.elbelio.hitachievents.ui.post.details.PostDetailsActivity;
import com.elbelio.hitachievents.ui.profile.ProfileActivity;
import com.elbelio.hitachievents.ui.sessions.SessionListActivity;
import com.elbelio.hitachievents.ui.sessions.details.SessionDetailsActivity;
import com.elbelio.hitachievents.ui.speakers.SpeakerListActivity;
import com.elbelio.hitachievents.ui.speakers.details.SpeakerDetailsActivity;
import com.elbelio.hitachievents.ui.survey.SurveyActivity;
import com.elbelio.hitachievents.util.FileUtil;

import java.io.File;

public class Navigator
{

    /**
     * Each Intent is started from this Context and none of them adds FLAG_ACTIVITY_NEW_TASK, so
     * callers pass an Activity.
     */
    private final Context context;


    public Navigator(Context context)
    {
        this.context = context;
    }

    /**
     * Compares the item's id, ignoring case, against the NavMenuProvider constants. For example,
     * an id of "Sessions" matches MENU_ITEM_SESSION and opens SessionListActivity.
     */
    public void navigate(NavMenuItem item)
    {
        Class<?> cls = null;
        // item.getId() must not be null, because equalsIgnoreCase is called on it.
        if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_SESSION))
            cls = SessionListActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_OVERVIEW))
             cls = GuideActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_EXHIBITORS))
            cls = ExhibitorListActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_SPEAKERS))
            cls = SpeakerListActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_MAP))
            cls = MapsMarkerActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_SURVEY))
            cls = SurveyActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_CONTACT_US))
            cls = ContactListActivity.class;
        else if (item.getId().equalsIgnoreCase(NavMenuProvider.MENU_ITEM_PROFILE))
            cls = ProfileActivity.class;

        // No extras are attached, so each list screen starts without any input.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }


    /**
     * The Session goes out under SessionDetailsActivity's own key, so that activity has to read
     * the same key back.
     */
    public void navigateToSessionDetails(Session session) {
        Intent intent = new Intent(context, SessionDetailsActivity.class);
        intent.putExtra(SessionDetailsActivity.INTENT_EXTRA_SESSION, session);
        context.startActivity(intent);
    }

    /**
     * Picks a viewer by file type. A PDF goes to the in-app viewer as a File. An image is turned
     * into a content URI for the in-app image viewer. Any other type is offered to outside apps
     * through ACTION_VIEW.
     */
    public void navigateToViewer(File file, String title) {
        if (FileUtil.isPdf(file))
            navigateToPdfViewer(file, title);
        else if (FileUtil.isImage(file)) {
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared by the app. The file must also lie in one of that provider's configured
            // paths, or getUriForFile throws IllegalArgumentException.
            Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            navigateToImageViewer(path, title);
        } else {
                Uri path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(path);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI,
                // which it could not open otherwise. setFlags replaces any flags already on the
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No viewer installed: point the user to an office app in the store
                    Toast.makeText(context, context.getString(R.string.no_app), Toast.LENGTH_LONG).show();
                    // The market: scheme is handled by an installed store app. When none is
                    // present, the fallback opens the same listing as an https page.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.infraware.office.link")));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.infraware.office.link")));
                    }

                }
            }

    }


    /**
     * Takes a content URI rather than a File, because navigateToViewer converts images through
     * FileProvider first.
     */
    private void navigateToImageViewer(Uri uri, String title) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(ImageViewerActivity.INTENT_EXTRA_FILE, uri);
        intent.putExtra(ImageViewerActivity.INTENT_EXTRA_TITLE, title);
        context.startActivity(intent);
    }


    /**
     * The File itself goes in as a Serializable extra, since java.io.File implements Serializable.
     * PdfViewerActivity therefore gets a path, not a URI.
     */
    public void navigateToPdfViewer(File file, String title) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra(PdfViewerActivity.INTENT_EXTRA_FILE, file);
        intent.putExtra(PdfViewerActivity.INTENT_EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * navigateToViewer never routes here, so callers open presentations by calling this method
     * directly.
     */
    public void navigateToPPTViewer(File file, String title) {
        Intent intent = new Intent(context, PptViewerActivity.class);
        intent.putExtra(PptViewerActivity.INTENT_EXTRA_FILE, file);
        intent.putExtra(PptViewerActivity.INTENT_EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Opens the URL inside the app's own WebViewActivity. navigateToWeb, by contrast, hands the
     * URL to an outside app.
     */
    public void navigateToBrowser(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.INTENT_EXTRA_URL, url);
        context.startActivity(intent);
    }


    public void navigateToSpeakerDetails(Speaker speaker) {
        Intent intent = new Intent(context, SpeakerDetailsActivity.class);
        intent.putExtra(SpeakerDetailsActivity.INTENT_EXTRA_SPEAKER, speaker);
        context.startActivity(intent);
    }

    public void navigateToExhibitorDetails(Exhibitor exhibitor) {
        Intent intent = new Intent(context, ExhibitorDetailsActivity.class);
        intent.putExtra(ExhibitorDetailsActivity.INTENT_EXTRA_EXHIBITOR, exhibitor);
        context.startActivity(intent);
    }


    /**
     * Matches the enum by identity: AGENDA opens the agenda list and ANNOUNCEMENTS the
     * announcement list.
     */
    public void navigate(Guide guide) {
        Class<?> cls = null;
        if (guide == Guide.AGENDA)
            cls = AgendaListActivity.class;
        else if (guide == Guide.ANNOUNCEMENTS)
            cls = AnnouncementListActivity.class;

        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public void navigateToPostDetails(Post post) {
        Intent intent = new Intent(context, PostDetailsActivity.class);
        intent.putExtra(PostDetailsActivity.INTENT_EXTRA_POST,post);
        context.startActivity(intent);
    }

    /**
     * Starts the profile screen directly; navigate(NavMenuItem) reaches the same screen for the
     * "profile" id.
     */
    public void navigateToProfile() {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    public void navigateToAuth() {
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hands the URL to whichever installed app handles ACTION_VIEW for it.
     */
    public void navigateToWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url.startsWith("http")?url:"http://"+url));
        context.startActivity(intent);
    }

    public void navigateToNoteDetails(Note note) {
        Intent intent = new Intent(context, NoteDetailsActivity.class);
        intent.putExtra(NoteDetailsActivity.INTENT_EXTRA_NOTE, note);
        context.startActivity(intent);
    }

    public void navigateToNotesList() {
        Intent intent = new Intent(context, NoteListActivity.class);
        context.startActivity(intent);
    }
    public void navigateToFloorMaps() {
        Intent intent = new Intent(context, FloorMapsActivity.class);
        context.startActivity(intent);
    }
    public void navigateToEventDetails(Event event) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EventDetailsActivity.INTENT_EXTRA_EVENT, event);
        context.startActivity(intent);
    }

    public void navigateToContact() {
        Intent intent = new Intent(context, ContactListActivity.class);
        context.startActivity(intent);
    }

    public void navigateToSurvey() {
        Intent intent = new Intent(context, SurveyActivity.class);
        context.startActivity(intent);
    }

    public void navigateToHome() {
        Intent intent = new Intent(context, HomeViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Polls are passed as Post objects, under PollDetailsActivity's own extra key.
     */
    public void navigateToPollDetails(Post post) {
        Intent intent = new Intent(context, PollDetailsActivity.class);
        intent.putExtra(PollDetailsActivity.INTENT_EXTRA_POST, post);
        context.startActivity(intent);
    }

    public void navigateToMap() {
        Intent intent = new Intent(context, MapsMarkerActivity.class);
        context.startActivity(intent);
    }

    public void navigateToMore() {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

}
