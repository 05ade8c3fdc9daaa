// Wrong-test list: a tapped question is reported to the app.
function questionOnClick(id) {
	window.Android.questionOnClick(String(id));
}
