package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.data.SettingsConstants;

/**
 * What a page of the search section searches: the items of one type, or the places shown on a map
 * (SEARCH_MAP). The type value is the name of the search section's sorting target
 * (sorting.targets.&lt;value&gt;); the module type is the one of the content sections searched.
 */
public enum SearchType
{
	ARTICLE("article", SettingsConstants.ModuleType.ARTICLE),
	VIDEO("video", SettingsConstants.ModuleType.VIDEO),
	PHOTO("photo", SettingsConstants.ModuleType.PHOTO),
	SOUND("sound", SettingsConstants.ModuleType.SOUND),
	EVENT("event", SettingsConstants.ModuleType.EVENT),
	MAPS("maps", SettingsConstants.ModuleType.MAPS_DISTANT),
	SEARCH_MAP("SEARCH_MAP", SettingsConstants.ModuleType.MAPS_DISTANT);

	private final String mTypeValue;
	private final SettingsConstants.ModuleType mModuleType;

	SearchType(String typeValue, SettingsConstants.ModuleType moduleType)
	{
		mTypeValue = typeValue;
		mModuleType = moduleType;
	}

	public String getTypeValue()
	{
		return mTypeValue;
	}

	/** The type of the sections whose items this search finds. */
	public SettingsConstants.ModuleType getModuleType()
	{
		return mModuleType;
	}

	/** The search type of this sorting target name; null when none has it. */
	public static SearchType getSearchTypeByTypeValue(String typeValue)
	{
		for (SearchType type : values())
		{
			if (type.mTypeValue.equals(typeValue))
				return type;
		}
		return null;
	}
}
