// Text pages: showPlayed marks the sentence being read; showOrHidden shows or hides the
// translations ("1" shows); showAnnotated shows or hides the notes ("1" shows).
function showPlayed(text) {
	$("p").each(function () { $(this).toggleClass("played", $(this).text() == text); });
}
function showOrHidden(flag) {
	$(".translation").toggle(flag == "1" || flag == "true");
}
function showAnnotated(flag) {
	$(".annotation").toggle(flag == "1" || flag == "true");
}
