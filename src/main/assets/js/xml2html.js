// Test pages: init shows every test part; closeControls hides the answer controls.
function init() {
	$(".test").show();
}
function closeControls() {
	$(".controls").hide();
}
