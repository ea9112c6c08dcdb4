// Stand-in for outside licensing code that can't be had: the callback a checker answers.
// a() is the licence allowed, b() and c() are refusals.
package com.a.a.a.a;

public interface m {
	void a();
	void b();
	void c();
}
