package com.obvizo.v2.core.common.routes;

import android.support.v4.app.Fragment;

import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassic;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassic;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.events.list.fragments.EventsListPagerFragment;
import com.obvizo.v2.core.home.fragments.HomeListFragment;
import com.obvizo.v2.core.about.fragments.AboutListImage;
import com.obvizo.v2.core.forms.fragments.FormsListClassic;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.maps.list.fragments.MapSingle;
import com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment;
import com.obvizo.v2.core.photos.list.fragments.PhotoListPagerFragment;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchSectionFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment;
import com.obvizo.v2.core.settings.fragments.SettingsListClassic;
import com.obvizo.v2.core.submit.list.fragments.SubmitListClassic;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.core.users.profile.fragments.ProfileListClassic;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Creates the fragments that RootActivity shows for a section: its list screen (chosen by the
 * section's type, then its template), the login screen and the not-authorized screen.
 */
public class FragmentFactory
{
	/** The section id of the tab bar's fullscreen menu of the sections beyond the bar. */
	public static final String OTHERS_SECTION_ID = "others";

	/** Creates the first screen of a section. */
	public interface SectionFragmentCreator
	{
		Fragment create(String sectionId, int subsectionIndex);
	}

	/**
	 * The creator of the list screen of a section of this type and template; null when the build has
	 * none. One case per screen.
	 */
	static SectionFragmentCreator getSectionFragmentCreator(SettingsConstants.ModuleType type, SettingsConstants.TemplateType template)
	{
		switch (type)
		{
			case ARTICLE: return (sectionId, subsectionIndex) -> new ArticleListPagerFragment(sectionId, subsectionIndex, template);
			case LOYALTY: return (sectionId, subsectionIndex) -> new LoyaltyListMainFragment(sectionId);
			case COUPONING: return (sectionId, subsectionIndex) -> new CouponingListPagerFragment(sectionId, subsectionIndex, template);
			case USERLIST: return (sectionId, subsectionIndex) -> new UsersListPagerFragment(sectionId, subsectionIndex, template);
			case PROFILE: return ProfileListClassic::new;
			case BOOKMARK: return BookmarkListClassic::new;
			case CHAT: return (sectionId, subsectionIndex) -> new ChatListClassic(sectionId);
			case EVENT: return (sectionId, subsectionIndex) -> new EventsListPagerFragment(sectionId, subsectionIndex, template);
			case MAPS_DISTANT:
				if (template == SettingsConstants.TemplateType.MAPS_SINGLE)
					return (sectionId, subsectionIndex) -> new MapSingle(sectionId);
				return (sectionId, subsectionIndex) -> new MapsListPagerFragment(sectionId, subsectionIndex, template);
			case SOUND: return (sectionId, subsectionIndex) -> new SoundListPagerFragment(sectionId, subsectionIndex, template);
			case TWITTER: return (sectionId, subsectionIndex) -> new TwitterListPagerFragment(sectionId, subsectionIndex, template);
			case HOME: return (sectionId, subsectionIndex) -> new HomeListFragment(sectionId);
			case VIDEO: return (sectionId, subsectionIndex) -> new VideoListPagerFragment(sectionId, subsectionIndex, template);
			case PHOTO: return (sectionId, subsectionIndex) -> new PhotoListPagerFragment(sectionId, subsectionIndex, template);
			case FORMS: return (sectionId, subsectionIndex) -> new FormsListClassic(sectionId);
			case SUBMIT: return (sectionId, subsectionIndex) -> new SubmitListClassic(sectionId);
			case SETTINGS: return (sectionId, subsectionIndex) -> new SettingsListClassic(sectionId);
			case ABOUT: return (sectionId, subsectionIndex) -> new AboutListImage(sectionId);
			case SEARCH: return (sectionId, subsectionIndex) -> new SearchSectionFragment(sectionId, subsectionIndex);
			default: return null;
		}
	}

	/**
	 * The first screen of a section, as its navigation path gives it; the tab bar's "others" menu
	 * for OTHERS_SECTION_ID; the not-found page for a section without a screen.
	 * @param isRootScreen the fragment starts the section's stack (every caller opens a section's first screen)
	 */
	public static Fragment createSimpleNavbarFragment(String sectionId, int subsectionIndex, boolean isRootScreen)
	{
		if (OTHERS_SECTION_ID.equals(sectionId))
			return new TabbarRootOtherMenuFragment();
		SectionFragmentCreator creator = NavigationAndDetailsFactory.instance().getNavigationPath(sectionId);
		return creator != null ? creator.create(sectionId, subsectionIndex) : new NotFoundFragment(sectionId);
	}

	/**
	 * The login screen over a section (isSectionOverlay) or over the whole app (sectionId "none").
	 */
	public static SimpleNavbarFragment createLoginFragment(String sectionId, UserLoginFragment.GBUserApiLoginListener listener, boolean isSectionOverlay)
	{
		return new UserLoginFragment(sectionId, listener, isSectionOverlay);
	}

	/**
	 * The screen telling the user that a section (isSectionOverlay) or the app (sectionId "root") is
	 * not open to them.
	 */
	public static SimpleNavbarFragment createNotAuthorizedFragmentNavbarFragment(String sectionId, boolean isSectionOverlay,
			UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener listener)
	{
		return new UserNotAuthorizedClassicFragment(sectionId, isSectionOverlay, listener);
	}
}
