package com.ralvirix.generica.home;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralvirix.generica.databinding.CustomTabItemBinding;
import com.ralvirix.generica.databinding.IncludeTutorialFansBinding;
import com.ralvirix.messi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data-binding stand-in on layouts without includes (those need no DataBinderMapperImpl):
 * views found by tag and id, the tutorial panel following its TutorialViewModel once the main
 * looper runs, and executePendingBindings binding at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialBindingTest {

    @Test
    public void fansPanelFollowsTheModel() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);

        CustomTabItemBinding tab = CustomTabItemBinding.inflate(inflater);
        assertNotNull(tab.itemTab);
        assertNotNull(tab.contador);
        assertNotNull(tab.tvCantidadHistoriaNoLeida);

        IncludeTutorialFansBinding fans = IncludeTutorialFansBinding.inflate(inflater);
        View root = fans.getRoot();
        ImageView background = (ImageView) ((android.view.ViewGroup) root).getChildAt(0);
        assertNull(root.getTag());
        assertSame(fans, DataBindingUtil.bind(root));
        assertEquals("Fans", fans.txtTutorialTitle.getText().toString());

        TutorialViewModel model = new TutorialViewModel();
        fans.setTutorialViewModel(model);
        assertTrue(fans.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fans.hasPendingBindings());
        assertEquals(View.GONE, root.getVisibility());

        model.showTutorial(app, "messi", TutorialViewModel.FANS);
        assertEquals(View.GONE, root.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(0xE61B5E20, ((GradientDrawable) background.getDrawable()).getColor().getDefaultColor());

        model.tutorialBackground.set(R.drawable.tutorial_bg_news);
        model.tutorialVisibleFans.set(View.GONE);
        fans.executePendingBindings();
        assertEquals(View.GONE, root.getVisibility());
        assertEquals(0xE60D47A1, ((GradientDrawable) background.getDrawable()).getColor().getDefaultColor());
    }
}
