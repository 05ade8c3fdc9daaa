// Homework-edit pages: the chosen option is marked the same way as on the practice pages.
$(document).on("click", ".option", function () { sf(this); });
