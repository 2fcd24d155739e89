/*
 * Reacts to a tag chosen in one radio group by reloading the first page of posts filtered by that
 * tag. It then lines up the two label scroll views and mirrors the choice onto labelGroup.
 */
package cn.albevex.post.postslist;

import android.widget.RadioGroup;

import cn.albevex.activity.R;
import cn.albevex.bean.EssenceBean;

class AltEssenceTagCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RefreshableStrategy presenter;
    final PostsListEntry entry;

    AltEssenceTagCheckedListener(RefreshableStrategy presenter, PostsListEntry entry) {
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Skips the change while a filtered load is in flight (filterApplied) or when the
        // mirroring check below caused it (pendingFlag). Clearing pendingFlag lets the next real
        // tap through.
        if (presenter.activity.pendingFlag || presenter.activity.filterApplied) {
            presenter.activity.pendingFlag = false;
            return;
        }

        // The tag id comes from the EssenceBean stored under R.id.val on the checked button.
        EssenceBean tag = (EssenceBean) radioGroup.findViewById(checkedId).getTag(R.id.val);
        presenter.activity.extraText = tag.getTagid();

        entry.setTagid(presenter.activity.extraText);
        entry.setRefresh(true);
        presenter.page = 1;

        presenter.activity.headLabelScroll.scrollTo(presenter.activity.headLabelScrollHead.getScrollX(), 0);

        presenter.loadPosts(true, entry);

        // pendingFlag is set before check, so a listener on labelGroup that uses the same guard
        // ignores this programmatic change instead of loading again.
        presenter.activity.pendingFlag = true;
        presenter.activity.labelGroup.check(checkedId);
    }
}
