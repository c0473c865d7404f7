/*
 * One display-ready slide: a title, a drawable resource id and body text.
 */
package app.whatsnew

class SlideItem(val title: String, val imageResId: Int, val text: String)
