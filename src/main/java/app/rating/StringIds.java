/*
 * Holds integer ids for string resources; RatingPrompt passes some to getString for dialog titles,
 * messages and button labels, and uses the three trace ids as the first argument of listener
 * callbacks.
 */
package app.rating;

public final class StringIds {
	/**
	 * Most ids here are not referenced by RatingPrompt; only the ones noted below are.
	 */
	public static final int abc_action_bar_home_description = 2131755008;
	public static final int abc_action_bar_up_description = 2131755009;
	public static final int abc_action_menu_overflow_description = 2131755010;
	public static final int abc_action_mode_done = 2131755011;
	public static final int abc_activity_chooser_view_see_all = 2131755012;
	public static final int abc_activitychooserview_choose_application = 2131755013;
	public static final int abc_capital_off = 2131755014;
	public static final int abc_capital_on = 2131755015;
	public static final int abc_font_family_body_1_material = 2131755016;
	public static final int abc_font_family_body_2_material = 2131755017;
	public static final int abc_font_family_button_material = 2131755018;
	public static final int abc_font_family_caption_material = 2131755019;
	public static final int abc_font_family_display_1_material = 2131755020;
	public static final int abc_font_family_display_2_material = 2131755021;
	public static final int abc_font_family_display_3_material = 2131755022;
	public static final int abc_font_family_display_4_material = 2131755023;
	public static final int abc_font_family_headline_material = 2131755024;
	public static final int abc_font_family_menu_material = 2131755025;
	public static final int abc_font_family_subhead_material = 2131755026;
	public static final int abc_font_family_title_material = 2131755027;
	public static final int abc_search_hint = 2131755038;
	public static final int abc_searchview_description_clear = 2131755039;
	public static final int abc_searchview_description_query = 2131755040;
	public static final int abc_searchview_description_search = 2131755041;
	public static final int abc_searchview_description_submit = 2131755042;
	public static final int abc_searchview_description_voice = 2131755043;
	public static final int abc_shareactionprovider_share_with = 2131755044;
	public static final int abc_shareactionprovider_share_with_application = 2131755045;
	public static final int abc_toolbar_collapse_description = 2131755046;
	public static final int app_name = 2131755060;
	public static final int choose_your_rating = 2131755096;
	/**
	 * Shared by the close buttons of both the store and issues dialogs.
	 */
	public static final int close_button = 2131755097;
	public static final int dislike = 2131755133;
	public static final int dont_ask_me_again = 2131755135;
	public static final int hate = 2131755198;
	/**
	 * Title of the store dialog, whose message is your_review_will_help_others.
	 */
	public static final int help_us = 2131755203;
	public static final int like = 2131755292;
	public static final int love = 2131755296;
	public static final int ok = 2131755334;
	/**
	 * Label of the store dialog's positive button, which opens the store page.
	 */
	public static final int rate_button = 2131755364;
	public static final int rate_text = 2131755365;
	public static final int remind_me_later = 2131755375;
	public static final int search_menu_title = 2131755399;
	public static final int status_bar_notification_info_overflow = 2131755412;
	/**
	 * Label of the issues dialog's button that reports each checked issue.
	 */
	public static final int submit_button = 2131755417;
	/**
	 * Tags listener events from the store dialog: 1 for rate, 0 for close.
	 */
	public static final int trace_play_alert = 2131755429;
	/**
	 * Tags listener events from the issues dialog: 0 for close, 1 to 6 for checked issues.
	 */
	public static final int trace_problems_alert = 2131755430;
	/**
	 * Tags listener events from the rate dialog: 1 for a rating, 0 and 2 for the other two
	 * actions.
	 */
	public static final int trace_rating_alert = 2131755431;
	public static final int your_review_will_help_others = 2131755460;
}
