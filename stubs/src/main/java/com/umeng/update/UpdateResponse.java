// Stand-in for the Umeng update SDK's response (not served by any registry): no update is ever offered.
package com.umeng.update;

public class UpdateResponse {
}
