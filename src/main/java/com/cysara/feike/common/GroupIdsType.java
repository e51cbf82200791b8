package com.cysara.feike.common;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reply type of groups/my-groups-id.php: the ids of the user's groups.
 */
class GroupIdsType extends TypeToken<ArrayList<String>> {
}
