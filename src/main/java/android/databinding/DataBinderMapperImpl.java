/*
 * Maps data-binding layouts to their binding classes and back. getDataBinder takes a layout
 * resource id and an inflated root view, checks that the view's tag is exactly the
 * "layout/<name>_0" string for that layout, and builds the matching binding. getLayoutId goes the
 * other way, from such a tag string to the resource id. Both methods cover the same 58 layouts,
 * whose bindings come from the camera_v2, generica, interactivo and interactivo_v2 packages but
 * whose ids all come from one R class. convertBrIdToString turns a binding-variable id into its
 * name through a fixed table. No instance state exists, so calls may come in any order.
 */
package android.databinding;

import android.view.View;

import com.ralvirix.camera_v2.databinding.ActivityCameraBinding;
import com.ralvirix.camera_v2.databinding.ActivityCropPictureBinding;
import com.ralvirix.camera_v2.databinding.ActivityVideoRecorderPreviewBinding;
import com.ralvirix.camera_v2.databinding.FragmentShowCamera2Binding;
import com.ralvirix.camera_v2.databinding.FragmentShowCameraBinding;
import com.ralvirix.camera_v2.databinding.FragmentShowMediaGalleryBinding;
import com.ralvirix.camera_v2.databinding.FragmentShowVideoRecorder2Binding;
import com.ralvirix.camera_v2.databinding.ItemMediaImageBinding;
import com.ralvirix.generica.databinding.ActivityHomeBinding;
import com.ralvirix.generica.databinding.ActivityUploadMediaBinding;
import com.ralvirix.generica.databinding.CustomTabItemBinding;
import com.ralvirix.generica.databinding.FragmentShowContextBinding;
import com.ralvirix.generica.databinding.IncludeButtonsActionHistoryBinding;
import com.ralvirix.generica.databinding.IncludeButtonsActionPollBinding;
import com.ralvirix.generica.databinding.IncludeButtonsActionPostBinding;
import com.ralvirix.generica.databinding.IncludeButtonsActionTweetActionBinding;
import com.ralvirix.generica.databinding.IncludeInfoCreatorHistoryBinding;
import com.ralvirix.generica.databinding.IncludeTutorialBinding;
import com.ralvirix.generica.databinding.IncludeTutorialFansBinding;
import com.ralvirix.generica.databinding.IncludeTutorialInteractivoBinding;
import com.ralvirix.generica.databinding.IncludeTutorialNewsBinding;
import com.ralvirix.generica.databinding.IncludeTutorialPerfilBinding;
import com.ralvirix.generica.databinding.IncludeTutorialUgcBinding;
import com.ralvirix.generica.databinding.ItemHistoryAdBinding;
import com.ralvirix.generica.databinding.ItemHistoryAudioBinding;
import com.ralvirix.generica.databinding.ItemHistoryBannerBinding;
import com.ralvirix.generica.databinding.ItemHistoryDeeplinkBinding;
import com.ralvirix.generica.databinding.ItemHistoryEmptyBinding;
import com.ralvirix.generica.databinding.ItemHistoryFeaturedTweetBinding;
import com.ralvirix.generica.databinding.ItemHistoryImageBinding;
import com.ralvirix.generica.databinding.ItemHistoryInstagramBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollNormalBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollPenalBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollTwoImageBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollTwoImageFieldBinding;
import com.ralvirix.generica.databinding.ItemHistoryPostBinding;
import com.ralvirix.generica.databinding.ItemHistoryRankingBinding;
import com.ralvirix.generica.databinding.ItemHistoryTextBinding;
import com.ralvirix.generica.databinding.ItemHistoryTweetActionBinding;
import com.ralvirix.generica.databinding.ItemHistoryVideoBinding;
import com.ralvirix.generica.databinding.ItemHistoryYoutubeBinding;
import com.ralvirix.generica.databinding.ItemListRankingHistoryBinding;
import com.ralvirix.generica.databinding.PollImagesListItemBinding;
import com.ralvirix.generica.databinding.PollNormalListItemBinding;
import com.ralvirix.generica.databinding.PollQuestionBinding;
import com.ralvirix.generica.databinding.PollStatusBinding;
import com.ralvirix.generica.databinding.PollTimerBinding;
import com.ralvirix.generica.databinding.ToogleLikePollBinding;
import com.ralvirix.generica.databinding.ToogleLikePostCardBinding;
import com.ralvirix.generica.databinding.ToogleLikePostDetalleBinding;
import com.ralvirix.generica.databinding.TwitterButtonsActionBinding;
import com.ralvirix.interactivo.databinding.FragmentInteractivoCardBinding;
import com.ralvirix.interactivo.databinding.FragmentInteractivoCardDislikeBinding;
import com.ralvirix.interactivo.databinding.FragmentShowDeeplinkBinding;
import com.ralvirix.interactivo.databinding.FragmentShowInstagramBinding;
import com.ralvirix.interactivo_v2.databinding.FragmentTimeLineBinding;
import com.ralvirix.interactivo_v2.databinding.TimelineToogleDislikeBinding;
import com.ralvirix.interactivo_v2.databinding.TimelineToogleLikeBinding;
import com.ralvirix.messi.R;

/**
 * Package-private, so only code inside android.databinding can name it directly; it extends
 * DataBinderMapper from that same package without an import. It has no fields, so one instance can
 * serve any number of lookups.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Empty because there is nothing to set up: every mapping lives in the switch statements below
   * and in a static table.
   */
  public DataBinderMapperImpl() {
  }
  
  /**
   * Single-view lookup with three outcomes: a new binding when the layout is listed and the tag
   * matches, null when layoutId is not listed at all, and an exception when the layout is listed
   * but the tag is missing or different. A caller can therefore tell "not a layout of this mapper"
   * (null) apart from "right layout, wrong view" (exception).
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The tag is read once, before the switch, and every case shares it. It is read even when
    // layoutId turns out to be unknown; it is then ignored and null is returned.
    final Object tag = view.getTag();
    // Java accepts R.layout fields as case labels only if they are compile-time constants, and two
    // labels with the same value would not compile. Every case below ends in a return or a throw,
    // so no case can fall through into the next one.
    switch(layoutId) {
      // Each case follows the same three steps: reject a null tag, accept only this layout's exact
      // tag string, and otherwise throw with the received tag in the message.
      case  R.layout.fragment_interactivo_card:
      // Checked before equals so a missing tag gets its own RuntimeException and message. Without
      // this check, equals below would return false for null, and the case would throw the
      // IllegalArgumentException ending in "Received: null" instead.
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      // The string literal is the receiver of equals, so this test cannot throw whatever the tag
      // object is. A tag that is not a String, such as an Integer, simply fails to match. Only the
      // "_0" suffix is accepted, so this layout has exactly one valid tag form.
      if ("layout/fragment_interactivo_card_0".equals(tag)) {
          return new FragmentInteractivoCardBinding(bindingComponent, view);
      }
      // Leaving the case by throwing matters. If this line were removed, a non-null tag that does
      // not match would fall into the next case. It would then be tested against that layout's tag
      // and could end in a different binding class or a misleading error message.
      throw new IllegalArgumentException("The tag for fragment_interactivo_card is invalid. Received: " + tag);
      case  R.layout.fragment_interactivo_card_dislike:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_interactivo_card_dislike_0".equals(tag)) {
          return new FragmentInteractivoCardDislikeBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_interactivo_card_dislike is invalid. Received: " + tag);
      // The binding class here comes from the camera_v2 package, while the case label comes from
      // the messi R class. Only this case links the two, so the id and the binding type are never
      // checked against each other anywhere else.
      case  R.layout.fragment_show_camera:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_camera_0".equals(tag)) {
          return new FragmentShowCameraBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_camera is invalid. Received: " + tag);
      // Example of exact matching: a view tagged "layout/fragment_show_camera_0" but passed with
      // layoutId fragment_show_camera2 lands here. It fails the equals test and throws "The tag
      // for fragment_show_camera2 is invalid. Received: layout/fragment_show_camera_0".
      case  R.layout.fragment_show_camera2:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_camera2_0".equals(tag)) {
          return new FragmentShowCamera2Binding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_camera2 is invalid. Received: " + tag);
      // Bindings from generica, interactivo, camera_v2 and interactivo_v2 are mixed through this
      // switch. Renaming a layout therefore means changing its case label, tag literal,
      // constructor and message together, plus its entry in getLayoutId.
      case  R.layout.fragment_show_context:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_context_0".equals(tag)) {
          return new FragmentShowContextBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_context is invalid. Received: " + tag);
      // The tag must equal the literal character for character, including the "layout/" prefix. A
      // tag of "fragment_show_deeplink_0" without the prefix is rejected with
      // IllegalArgumentException.
      case  R.layout.fragment_show_deeplink:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_deeplink_0".equals(tag)) {
          return new FragmentShowDeeplinkBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_deeplink is invalid. Received: " + tag);
      case  R.layout.include_buttons_action_history:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_buttons_action_history_0".equals(tag)) {
          return new IncludeButtonsActionHistoryBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_buttons_action_history is invalid. Received: " + tag);
      case  R.layout.include_buttons_action_poll:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_buttons_action_poll_0".equals(tag)) {
          return new IncludeButtonsActionPollBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_buttons_action_poll is invalid. Received: " + tag);
      case  R.layout.include_buttons_action_post:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_buttons_action_post_0".equals(tag)) {
          return new IncludeButtonsActionPostBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_buttons_action_post is invalid. Received: " + tag);
      case  R.layout.include_buttons_action_tweet_action:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_buttons_action_tweet_action_0".equals(tag)) {
          return new IncludeButtonsActionTweetActionBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_buttons_action_tweet_action is invalid. Received: " + tag);
      // Matching is on the whole string, not on a prefix. "layout/include_tutorial_fans_0" does
      // not equal "layout/include_tutorial_0", so a fans view passed with this layout id throws
      // rather than being bound as the base tutorial.
      case  R.layout.include_tutorial:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_tutorial_0".equals(tag)) {
          return new IncludeTutorialBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_tutorial is invalid. Received: " + tag);
      case  R.layout.include_tutorial_fans:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_tutorial_fans_0".equals(tag)) {
          return new IncludeTutorialFansBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_tutorial_fans is invalid. Received: " + tag);
      case  R.layout.include_tutorial_interactivo:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_tutorial_interactivo_0".equals(tag)) {
          return new IncludeTutorialInteractivoBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_tutorial_interactivo is invalid. Received: " + tag);
      case  R.layout.include_tutorial_news:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_tutorial_news_0".equals(tag)) {
          return new IncludeTutorialNewsBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_tutorial_news is invalid. Received: " + tag);
      case  R.layout.include_tutorial_perfil:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_tutorial_perfil_0".equals(tag)) {
          return new IncludeTutorialPerfilBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_tutorial_perfil is invalid. Received: " + tag);
      case  R.layout.include_tutorial_ugc:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_tutorial_ugc_0".equals(tag)) {
          return new IncludeTutorialUgcBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_tutorial_ugc is invalid. Received: " + tag);
      // Each call runs `new`, so calling getDataBinder twice for the same view and layout builds
      // two separate binding objects rather than returning the first one again.
      case  R.layout.item_history_ad:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_ad_0".equals(tag)) {
          return new ItemHistoryAdBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_ad is invalid. Received: " + tag);
      case  R.layout.item_history_audio:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_audio_0".equals(tag)) {
          return new ItemHistoryAudioBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_audio is invalid. Received: " + tag);
      case  R.layout.item_history_banner:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_banner_0".equals(tag)) {
          return new ItemHistoryBannerBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_banner is invalid. Received: " + tag);
      case  R.layout.item_history_deeplink:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_deeplink_0".equals(tag)) {
          return new ItemHistoryDeeplinkBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_deeplink is invalid. Received: " + tag);
      // A failed match throws IllegalArgumentException, but a missing tag throws a plain
      // RuntimeException. A catch for IllegalArgumentException alone therefore does not cover an
      // untagged view.
      case  R.layout.item_history_empty:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_empty_0".equals(tag)) {
          return new ItemHistoryEmptyBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_empty is invalid. Received: " + tag);
      case  R.layout.item_history_featured_tweet:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_featured_tweet_0".equals(tag)) {
          return new ItemHistoryFeaturedTweetBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_featured_tweet is invalid. Received: " + tag);
      case  R.layout.item_history_image:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_image_0".equals(tag)) {
          return new ItemHistoryImageBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_image is invalid. Received: " + tag);
      case  R.layout.item_history_instagram:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_instagram_0".equals(tag)) {
          return new ItemHistoryInstagramBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_instagram is invalid. Received: " + tag);
      case  R.layout.item_history_poll_normal:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_poll_normal_0".equals(tag)) {
          return new ItemHistoryPollNormalBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_poll_normal is invalid. Received: " + tag);
      case  R.layout.item_history_poll_penal:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_poll_penal_0".equals(tag)) {
          return new ItemHistoryPollPenalBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_poll_penal is invalid. Received: " + tag);
      case  R.layout.item_history_poll_two_image:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_poll_two_image_0".equals(tag)) {
          return new ItemHistoryPollTwoImageBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_poll_two_image is invalid. Received: " + tag);
      // Whole-string matching again: "layout/item_history_poll_two_image_0" has a similar name but
      // fails this equals test, so it is accepted only by the item_history_poll_two_image case
      // above.
      case  R.layout.item_history_poll_two_image_field:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_poll_two_image_field_0".equals(tag)) {
          return new ItemHistoryPollTwoImageFieldBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_poll_two_image_field is invalid. Received: " + tag);
      case  R.layout.item_history_post:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_post_0".equals(tag)) {
          return new ItemHistoryPostBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_post is invalid. Received: " + tag);
      case  R.layout.item_history_ranking:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_ranking_0".equals(tag)) {
          return new ItemHistoryRankingBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_ranking is invalid. Received: " + tag);
      case  R.layout.item_history_text:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_text_0".equals(tag)) {
          return new ItemHistoryTextBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_text is invalid. Received: " + tag);
      case  R.layout.item_history_tweet_action:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_tweet_action_0".equals(tag)) {
          return new ItemHistoryTweetActionBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_tweet_action is invalid. Received: " + tag);
      case  R.layout.item_history_video:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_video_0".equals(tag)) {
          return new ItemHistoryVideoBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_video is invalid. Received: " + tag);
      case  R.layout.item_history_youtube:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_history_youtube_0".equals(tag)) {
          return new ItemHistoryYoutubeBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_history_youtube is invalid. Received: " + tag);
      // The message text uses the layout name without the "layout/" prefix or the "_0" suffix,
      // while the comparison uses the full tag. Only the comparison decides the outcome; the
      // message is for reading only.
      case  R.layout.poll_images_list_item:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/poll_images_list_item_0".equals(tag)) {
          return new PollImagesListItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for poll_images_list_item is invalid. Received: " + tag);
      case  R.layout.poll_normal_list_item:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/poll_normal_list_item_0".equals(tag)) {
          return new PollNormalListItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for poll_normal_list_item is invalid. Received: " + tag);
      case  R.layout.poll_question:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/poll_question_0".equals(tag)) {
          return new PollQuestionBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for poll_question is invalid. Received: " + tag);
      case  R.layout.poll_status:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/poll_status_0".equals(tag)) {
          return new PollStatusBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for poll_status is invalid. Received: " + tag);
      case  R.layout.poll_timer:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/poll_timer_0".equals(tag)) {
          return new PollTimerBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for poll_timer is invalid. Received: " + tag);
      // The timeline toggle bindings come from the interactivo_v2 package and follow the same
      // null, exact-match and throw steps as every other case.
      case  R.layout.timeline_toogle_dislike:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/timeline_toogle_dislike_0".equals(tag)) {
          return new TimelineToogleDislikeBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for timeline_toogle_dislike is invalid. Received: " + tag);
      case  R.layout.timeline_toogle_like:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/timeline_toogle_like_0".equals(tag)) {
          return new TimelineToogleLikeBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for timeline_toogle_like is invalid. Received: " + tag);
      case  R.layout.toogle_like_poll:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/toogle_like_poll_0".equals(tag)) {
          return new ToogleLikePollBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for toogle_like_poll is invalid. Received: " + tag);
      case  R.layout.toogle_like_post_card:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/toogle_like_post_card_0".equals(tag)) {
          return new ToogleLikePostCardBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for toogle_like_post_card is invalid. Received: " + tag);
      case  R.layout.toogle_like_post_detalle:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/toogle_like_post_detalle_0".equals(tag)) {
          return new ToogleLikePostDetalleBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for toogle_like_post_detalle is invalid. Received: " + tag);
      // From here on, the case labels are no longer in name order. In an int switch, a case's
      // position has no effect on which case runs, so a new layout can go anywhere as long as its
      // id value is unique.
      case  R.layout.activity_camera:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_camera_0".equals(tag)) {
          return new ActivityCameraBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
      case  R.layout.activity_crop_picture:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_crop_picture_0".equals(tag)) {
          return new ActivityCropPictureBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_crop_picture is invalid. Received: " + tag);
      case  R.layout.activity_home:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_home_0".equals(tag)) {
          return new ActivityHomeBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      case  R.layout.activity_upload_media:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_upload_media_0".equals(tag)) {
          return new ActivityUploadMediaBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_upload_media is invalid. Received: " + tag);
      case  R.layout.activity_video_recorder_preview:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_video_recorder_preview_0".equals(tag)) {
          return new ActivityVideoRecorderPreviewBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for activity_video_recorder_preview is invalid. Received: " + tag);
      case  R.layout.custom_tab_item:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/custom_tab_item_0".equals(tag)) {
          return new CustomTabItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for custom_tab_item is invalid. Received: " + tag);
      case  R.layout.fragment_show_instagram:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_instagram_0".equals(tag)) {
          return new FragmentShowInstagramBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_instagram is invalid. Received: " + tag);
      case  R.layout.fragment_show_media_gallery:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_media_gallery_0".equals(tag)) {
          return new FragmentShowMediaGalleryBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_media_gallery is invalid. Received: " + tag);
      case  R.layout.fragment_show_video_recorder2:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_show_video_recorder2_0".equals(tag)) {
          return new FragmentShowVideoRecorder2Binding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_show_video_recorder2 is invalid. Received: " + tag);
      case  R.layout.fragment_time_line:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/fragment_time_line_0".equals(tag)) {
          return new FragmentTimeLineBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_time_line is invalid. Received: " + tag);
      case  R.layout.include_info_creator_history:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/include_info_creator_history_0".equals(tag)) {
          return new IncludeInfoCreatorHistoryBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for include_info_creator_history is invalid. Received: " + tag);
      case  R.layout.item_list_ranking_history:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_list_ranking_history_0".equals(tag)) {
          return new ItemListRankingHistoryBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_list_ranking_history is invalid. Received: " + tag);
      case  R.layout.item_media_image:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/item_media_image_0".equals(tag)) {
          return new ItemMediaImageBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for item_media_image is invalid. Received: " + tag);
      // Last listed layout. A layoutId that no case matches skips every tag check and leaves the
      // switch directly.
      case  R.layout.twitter_buttons_action:
      if (tag == null) {
          throw new RuntimeException("view must have a tag");
      }
      if ("layout/twitter_buttons_action_0".equals(tag)) {
          return new TwitterButtonsActionBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for twitter_buttons_action is invalid. Received: " + tag);
    }
    // Reached only when layoutId matched no case, because every case returns or throws. Null here
    // means this mapper has no binding for that layout; it does not mean the view was wrong.
    return null;
  }

  /**
   * The inverse of the tag check in getDataBinder: it turns a "layout/<name>_0" tag into the
   * resource id of the same layout. Both methods list the same 58 layouts, so any tag accepted
   * there resolves here and any tag resolved here is accepted there.
   */
  @Override
  public int getLayoutId(String tag) {
    // Needed because a switch on a null String throws NullPointerException. Returning 0 instead
    // makes a missing tag look the same as an unknown one.
    if (tag == null) {
      return 0;
    }
    // A String switch compares hashCode and then equals, so case order has no effect, and the
    // compiler rejects duplicate tags. Example: "layout/poll_timer_0" returns R.layout.poll_timer,
    // while "poll_timer" or "layout/poll_timer_1" fall to default and yield 0.
    switch(tag) {
      case "layout/include_tutorial_perfil_0":
        return R.layout.include_tutorial_perfil;
      case "layout/poll_images_list_item_0":
        return R.layout.poll_images_list_item;
      case "layout/item_history_youtube_0":
        return R.layout.item_history_youtube;
      case "layout/custom_tab_item_0":
        return R.layout.custom_tab_item;
      case "layout/fragment_show_media_gallery_0":
        return R.layout.fragment_show_media_gallery;
      case "layout/include_tutorial_interactivo_0":
        return R.layout.include_tutorial_interactivo;
      case "layout/item_history_ad_0":
        return R.layout.item_history_ad;
      case "layout/item_history_banner_0":
        return R.layout.item_history_banner;
      case "layout/poll_status_0":
        return R.layout.poll_status;
      case "layout/include_info_creator_history_0":
        return R.layout.include_info_creator_history;
      case "layout/toogle_like_poll_0":
        return R.layout.toogle_like_poll;
      case "layout/item_history_deeplink_0":
        return R.layout.item_history_deeplink;
      case "layout/include_tutorial_ugc_0":
        return R.layout.include_tutorial_ugc;
      case "layout/activity_camera_0":
        return R.layout.activity_camera;
      case "layout/include_buttons_action_history_0":
        return R.layout.include_buttons_action_history;
      case "layout/item_history_image_0":
        return R.layout.item_history_image;
      case "layout/timeline_toogle_dislike_0":
        return R.layout.timeline_toogle_dislike;
      case "layout/activity_crop_picture_0":
        return R.layout.activity_crop_picture;
      case "layout/fragment_show_video_recorder2_0":
        return R.layout.fragment_show_video_recorder2;
      case "layout/fragment_interactivo_card_dislike_0":
        return R.layout.fragment_interactivo_card_dislike;
      case "layout/fragment_show_context_0":
        return R.layout.fragment_show_context;
      case "layout/fragment_show_camera_0":
        return R.layout.fragment_show_camera;
      case "layout/fragment_show_camera2_0":
        return R.layout.fragment_show_camera2;
      case "layout/fragment_interactivo_card_0":
        return R.layout.fragment_interactivo_card;
      case "layout/toogle_like_post_card_0":
        return R.layout.toogle_like_post_card;
      case "layout/item_history_instagram_0":
        return R.layout.item_history_instagram;
      case "layout/item_history_poll_penal_0":
        return R.layout.item_history_poll_penal;
      case "layout/include_tutorial_fans_0":
        return R.layout.include_tutorial_fans;
      case "layout/item_history_tweet_action_0":
        return R.layout.item_history_tweet_action;
      case "layout/item_history_empty_0":
        return R.layout.item_history_empty;
      case "layout/twitter_buttons_action_0":
        return R.layout.twitter_buttons_action;
      case "layout/item_history_poll_two_image_field_0":
        return R.layout.item_history_poll_two_image_field;
      case "layout/include_tutorial_news_0":
        return R.layout.include_tutorial_news;
      case "layout/poll_normal_list_item_0":
        return R.layout.poll_normal_list_item;
      case "layout/activity_upload_media_0":
        return R.layout.activity_upload_media;
      case "layout/timeline_toogle_like_0":
        return R.layout.timeline_toogle_like;
      case "layout/activity_home_0":
        return R.layout.activity_home;
      case "layout/item_history_featured_tweet_0":
        return R.layout.item_history_featured_tweet;
      case "layout/include_buttons_action_poll_0":
        return R.layout.include_buttons_action_poll;
      case "layout/item_list_ranking_history_0":
        return R.layout.item_list_ranking_history;
      case "layout/include_buttons_action_post_0":
        return R.layout.include_buttons_action_post;
      case "layout/toogle_like_post_detalle_0":
        return R.layout.toogle_like_post_detalle;
      case "layout/poll_timer_0":
        return R.layout.poll_timer;
      case "layout/activity_video_recorder_preview_0":
        return R.layout.activity_video_recorder_preview;
      case "layout/fragment_show_instagram_0":
        return R.layout.fragment_show_instagram;
      case "layout/item_history_audio_0":
        return R.layout.item_history_audio;
      case "layout/item_history_poll_normal_0":
        return R.layout.item_history_poll_normal;
      case "layout/fragment_time_line_0":
        return R.layout.fragment_time_line;
      case "layout/item_history_ranking_0":
        return R.layout.item_history_ranking;
      case "layout/item_history_poll_two_image_0":
        return R.layout.item_history_poll_two_image;
      case "layout/include_buttons_action_tweet_action_0":
        return R.layout.include_buttons_action_tweet_action;
      case "layout/fragment_show_deeplink_0":
        return R.layout.fragment_show_deeplink;
      case "layout/item_history_post_0":
        return R.layout.item_history_post;
      case "layout/item_history_video_0":
        return R.layout.item_history_video;
      case "layout/include_tutorial_0":
        return R.layout.include_tutorial;
      case "layout/item_history_text_0":
        return R.layout.item_history_text;
      case "layout/poll_question_0":
        return R.layout.poll_question;
      case "layout/item_media_image_0":
        return R.layout.item_media_image;
      // Unknown tags break out instead of returning here, so they share the final return below.
      default:
        break;
    }
    // 0 is the not-found result for both null and unknown tags. Android never uses 0 as a valid
    // resource id, so callers should read it as "no layout" rather than as an id.
    return 0;
  }

  /**
   * Looks up a binding-variable name by position in InnerBrLookup.sKeys: the id is used directly
   * as the array index.
   */
  @Override
  public String convertBrIdToString(int id) {
    // Guards the index so an out-of-range id returns null instead of throwing
    // ArrayIndexOutOfBoundsException. With 16 names, id 0 gives "_all", id 15 gives "viewModel",
    // and -1 or 16 give null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // Because the index is the id, inserting or removing an entry in sKeys shifts the name
    // returned for every later id.
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Multi-view variant. It returns null for every layout id and ignores both the views and the
   * binding component, so no layout in this mapper can be bound through an array of root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Holder class. Under Java's class-initialization rules, the array is built only when sKeys is
   * first accessed, which happens on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Entries are in ASCII order, with "_all" first because '_' sorts before lowercase letters.
     * Similar names are separate entries with their own ids: "answerViewModel" is 1 and
     * "answerdViewModel" is 2, while "likeViewModel" is 7 and "likesViewModel" is 8.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"answerViewModel"
      ,"answerdViewModel"
      ,"audioViewModel"
      ,"cameraModel"
      ,"commentViewModel"
      ,"hideProgress"
      ,"likeViewModel"
      ,"likesViewModel"
      ,"recordModel"
      ,"statusViewModel"
      ,"timerViewModel"
      ,"tutorialViewModel"
      ,"url"
      ,"viewFanAvatar"
      ,"viewModel"};
  }
}
