/*
 * Lists user notes with a checkbox per row that is shown only outside NORMAL mode, and tracks the
 * checked notes in a list shared with the caller. bindView wires the checkbox, the frame around it
 * and the row tap, then lets the holder set check state, checkbox visibility, text and type color.
 * Each checkbox change is reflected in the shared list and reported through NoteCheckBoxListener.
 * changeMode switches the mode and rebinds all rows, and getCheckedItems hands back the selection.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.UserNote;
import com.lordavan.android.ui.activities.MyNoteActivity;
import com.lordavan.android.ui.activities.UserNoteWriteActivity;
import com.laputapp.utilities.UiUtilities;

import java.util.ArrayList;

public class MyNotesAdapter extends RecyclerViewAdapter<UserNote> {

    private MyNoteActivity.Mode mMode = MyNoteActivity.Mode.NORMAL;
    private ArrayList<UserNote> mCheckUserNote;
    private NoteCheckBoxListener mNoteCheckListener;

    public interface NoteCheckBoxListener{
        void onNotesChecked(ArrayList<UserNote> list);
    }

    public MyNotesAdapter(Context context,NoteCheckBoxListener listener,ArrayList<UserNote> userNotes) {
        super(context);
        // Stores the caller's list itself, so additions and removals made here are seen by the
        // caller.
        mCheckUserNote = userNotes;
        mNoteCheckListener = listener;
    }

    public void setCheckUserNotes(ArrayList<UserNote> userNotes){
        // Empties the previous list, which may be the one passed to the constructor, before
        // switching to the new one.
        mCheckUserNote.clear();
        mCheckUserNote = userNotes;
    }

    @Override
    public void bindView(final UserNote item, int position, RecyclerView.ViewHolder viewHolder) {
        final MyNoteViewHolder holder = (MyNoteViewHolder) viewHolder;
        // The listener is replaced before bind calls setChecked: a recycled holder that last
        // showed checked note A, now bound to unchecked note B, fires this new listener for B,
        // finds B absent and changes nothing, so A stays selected.
        holder.mCheckView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !mCheckUserNote.contains(item)){
                    mCheckUserNote.add(item);
                }else if(!isChecked && mCheckUserNote.contains(item)){
                    mCheckUserNote.remove(item);
                }

                // Reports after every check change, including those caused by setChecked during
                // binding.
                mNoteCheckListener.onNotesChecked(mCheckUserNote);
            }
        });

        holder.mFrameBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the frame around the checkbox toggle it through performClick, which runs
                // the listener above.
                holder.mCheckView.performClick();
            }
        });

        boolean checked = false;
        checked = mCheckUserNote.contains(item) ? true : false;

        holder.bind(item,mMode,checked);

        // 编辑笔记
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be an Activity for this cast.
                Navigator.startUserNoteWriteActivity((Activity) getContext(), item, UserNoteWriteActivity.ExtraType.USERNOTE);
            }
        });
    }

    /**
     * 修改显示模式
     */
    public void changeMode(MyNoteActivity.Mode mode) {
        mMode = mode;
        notifyDataSetChanged();
    }

    public ArrayList<UserNote> getCheckedItems() {
        // Returns null, not an empty list, when nothing is checked.
        if (mCheckUserNote != null && mCheckUserNote.size() > 0){
            return mCheckUserNote;
        }else{
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = getLayoutInflater().inflate(R.layout.list_item_user_note, parent, false);
        return new MyNoteViewHolder(view);
    }

    public static class MyNoteViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.checkbox_my_note)
        CheckBox mCheckView;

        @InjectView(R.id.view_my_note_type_indicator)
        View mTypeIndicatorView;

        @InjectView(R.id.text_my_note_content)
        TextView mContentTextView;

        @InjectView(R.id.view_frame_checkbox)
        FrameLayout mFrameBox;

        private int[] colors;

        public MyNoteViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            // Note-type colors, indexed in bind by the numeric value of the note type.
            colors = view.getContext().getResources().getIntArray(R.array.my_note_list_colors);
        }

        public void bind(final UserNote userNote, MyNoteActivity.Mode mode, boolean checked) {
            if (checked) {
                mCheckView.setChecked(true);
            } else {
                mCheckView.setChecked(false);
            }

            if (mode == MyNoteActivity.Mode.NORMAL) {
                UiUtilities.setVisibilitySafe(mCheckView, View.GONE);
            } else {
                UiUtilities.setVisibilitySafe(mCheckView, View.VISIBLE);
            }

            mContentTextView.setText(userNote.content);
            // noteType's string form must parse as an int within the color array; for example "2"
            // selects colors[2].
            mTypeIndicatorView.setBackgroundColor(colors[Integer.valueOf(userNote.noteType.toString())]);
        }
    }
}
