/*
 * Holds the game's fixed text as static strings: the privacy policy link, a credit line, control
 * help, a description, per-level messages and touch hints. GameUtils loads developerCredit and
 * controlsHelp into its text panel and reads shotHints by index 0 to 3 when it draws the game-help
 * boxes, and it opens the privacy link from the about screen.
 */
package com.dortavex.CircketFever2014;

public final class GameAssets {

	// Game Data Strings
	public static String privacyPolicyUrl = "http://policy.example/pp/pp.html";

	/**
	 * Built once when the class initialises, by joining fixed text with AppInfo.developer, so
	 * later changes to AppInfo.developer do not update it.
	 */
	public static String developerCredit = "This game is developed purely for fun by "
			+ AppInfo.developer;
	/**
	 * Shown in the help panel for the game-help screen on small screens, and wrapped to the screen
	 * width minus 20 pixels in the GameUtils constructor.
	 */
	public static String controlsHelp = " ! 1. Press left key to play left shot . !2. Press right key to play right shots . !3. press down key to play straight shots. !4. Press Ok Key to bowling .";

	public static String gameDescription = "Experience the best cricket game on Java phones with amazing graphics."
			+ AppInfo.gameName
			+ " is a real fun for cricket fans. In this game you have to chase target score to win the game....... ";

	public static String[] levelMessages = {
		"You won the match and Pak bet by India",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
		"Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen."
	};

	/**
	 * The order must match the rows GameUtils draws from top to bottom: ball, left-pointing arrow,
	 * down-pointing arrow, right-pointing arrow.
	 */
	public static String[] shotHints = { "Touch to bowing.",
			"Touch To play left side shot.", "Touch To play straight shot.",
			"Touch to play Right side shot." };

}
