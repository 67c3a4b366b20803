/*
 * Roles for the agenda screens: the view receives a list and shows details for one Agenda, while
 * the presenter adds only a selection handler and starts loading by itself.
 */
package com.elbelio.hitachievents.ui.guide.agenda;

import com.elbelio.hitachievents.data.model.Agenda;
import com.elbelio.hitachievents.ui.base.BaseView;

import java.util.List;

public interface AgendaListContract {
    interface View extends BaseView {
        void setAgendaList(List<Agenda> agendaList);
        void showAgendaDetails(Agenda agenda);
    }

    interface Presenter extends com.elbelio.hitachievents.ui.base.Presenter {
        void onAgendaSelected(Agenda agenda);
    }
}
