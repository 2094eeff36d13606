/*
 * Binds an EditText to the collage's selected item. On creation the field is filled from that item
 * when it is a TextItem. Each later edit is written to whichever item is current at that moment,
 * and the collage is redrawn. The collage is reached through the hosting FrameSelectActivity, so
 * the fragment works only inside that activity.
 */
package minebex.com.bsoft.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.picture.photoframe.R;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.customview.CollageView;
import minebex.com.bsoft.model.TextItem;

/**
 * Typing tab of the text editor: what is typed becomes the current text item's text.
 */
public class TextFragment extends BaseSettingFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText editText = (EditText) view.findViewById(R.id.etText);
        // The text is set before the watcher is added, so filling the field does not write back to
        // the item.
        if (getCollageView().getCurrentItem() instanceof TextItem) {
            editText.setText(((TextItem) getCollageView().getCurrentItem()).getText());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked again on each edit because the selected item can change while this tab
                // stays open; a non-text item is left alone.
                if (getCollageView().getCurrentItem() instanceof TextItem) {
                    ((TextItem) getCollageView().getCurrentItem()).setText(s.toString());
                    getCollageView().invalidate();
                }
            }
        });
    }

    private CollageView getCollageView() {
        return ((FrameSelectActivity) getActivity()).getFrameListFragment().getCollageView();
    }
}
