// Micro-lecture links of the grammar pages: a tapped link opens that lecture in the app.
$(document).on("click", ".micro", function () {
	var bridge = window.JsToAndroid || window.jsToAndroid || window.JstoAndroid;
	bridge.jumpMicroActivity(parseInt($(this).attr("data-index"), 10));
});
