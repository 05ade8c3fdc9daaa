// Spoken tests with a video: the video is played by the page itself.
