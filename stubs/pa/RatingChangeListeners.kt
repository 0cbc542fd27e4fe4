// Stand-in for the rating-bar library behind CustomRatingView (the listener interface of its
// base rating bar); no registry serves that library. Own code, only the members the app calls.
package pa

object RatingChangeListeners {
    fun interface OnRatingChangeListener {
        fun onRatingChanged(ratingBar: RatingBase, rating: Float, fromUser: Boolean)
    }
}
