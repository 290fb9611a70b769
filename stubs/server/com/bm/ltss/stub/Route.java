/* Stand-in of the app's server (stubs/server): one path's handler; its answer is serialized with Gson. */
package com.bm.ltss.stub;

public interface Route {
	Object answer(Req req);
}
