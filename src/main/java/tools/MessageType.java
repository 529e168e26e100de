package tools;

/**
 * Tags each Message with the kind of item its text describes.
 */
public enum MessageType {

	SOLAR, //basically a zone
	SYSTEM, // a system is a terrain and there are jumpholes (e.g Li01, Ku02)
	OBJECT,  // e.g. EL1
	FILE // initialworld.ini and customworld.ini files - look at what the system has and what parser to use

}
