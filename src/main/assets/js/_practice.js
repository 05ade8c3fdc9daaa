// Practice pages: sf marks the tapped option as chosen and clears its siblings.
function sf(el) {
	$(el).siblings().removeClass("selected");
	$(el).addClass("selected");
}
