/*
 * Tells DiffUtil how two lists of ticket box rows differ. Entries count as the same item when
 * their ids match, and as unchanged when their seat numbers match. DiffUtil calls
 * areContentsTheSame only for pairs that areItemsTheSame accepted.
 */
package com.obtevik.bilettm_organisers.util;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.obtevik.bilettm_organisers.Room.entities.TicketBoxTable;

import java.util.List;

public class TicketBoxTableDiffCallback extends DiffUtil.Callback {

    /**
     * Both lists are held by reference, so they must not change while DiffUtil is computing the
     * diff.
     */
    private final List<TicketBoxTable> mOldTicketBoxTableList;
    private final List<TicketBoxTable> mNewTicketBoxTableList;

    public TicketBoxTableDiffCallback(List<TicketBoxTable> mOldTicketBoxTableList, List<TicketBoxTable> mNewTicketBoxTableList) {
        this.mOldTicketBoxTableList = mOldTicketBoxTableList;
        this.mNewTicketBoxTableList = mNewTicketBoxTableList;
    }


    @Override
    public int getOldListSize() {
        return mOldTicketBoxTableList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewTicketBoxTableList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on the id alone, so moving a row to another position is reported as a
        // move, not as a remove plus an insert.
        return mOldTicketBoxTableList.get(oldItemPosition).getId() == mNewTicketBoxTableList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final TicketBoxTable oldTicketTableItem =   mOldTicketBoxTableList.get(oldItemPosition);
        final TicketBoxTable newTicketTableItem =   mNewTicketBoxTableList.get(newItemPosition);

        // Only the seat number is compared; a change in any other field is not reported as a
        // change.
        return oldTicketTableItem.getTicket_seat_no().equals(newTicketTableItem.getTicket_seat_no());
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The base implementation returns null, so a changed item is rebound in full rather than
        // with a partial payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
